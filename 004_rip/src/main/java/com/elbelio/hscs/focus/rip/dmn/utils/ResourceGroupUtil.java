package com.elbelio.hscs.focus.rip.dmn.utils;

/** SKELETON-D4 */
public class ResourceGroupUtil {
}
