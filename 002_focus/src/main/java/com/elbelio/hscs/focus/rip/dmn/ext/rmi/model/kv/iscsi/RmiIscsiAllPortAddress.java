package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.iscsi;

/** SKELETON-D4 */
public class RmiIscsiAllPortAddress {
}
