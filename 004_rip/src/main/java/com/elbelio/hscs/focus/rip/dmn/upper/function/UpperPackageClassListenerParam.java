package com.elbelio.hscs.focus.rip.dmn.upper.function;

/** SKELETON-D4 */
public class UpperPackageClassListenerParam {
}
