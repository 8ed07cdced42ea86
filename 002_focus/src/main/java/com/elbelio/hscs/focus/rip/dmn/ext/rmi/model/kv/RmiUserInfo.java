package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv;

/** SKELETON-D4 */
public class RmiUserInfo {
}
