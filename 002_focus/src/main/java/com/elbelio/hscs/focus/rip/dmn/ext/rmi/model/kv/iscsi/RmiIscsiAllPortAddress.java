package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.iscsi;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiKeyValueCommon;

/**
 * The addresses of all the iSCSI ports.
 */
public class RmiIscsiAllPortAddress extends RmiKeyValueCommon {
}
