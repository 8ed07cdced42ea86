package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.lunmanager;

/** SKELETON-D4 */
public class RmiIscsiTarget {
}
