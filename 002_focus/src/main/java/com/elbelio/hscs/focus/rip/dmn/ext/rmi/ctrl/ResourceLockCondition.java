package com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl;

/** SKELETON-D4 */
public class ResourceLockCondition {
}
