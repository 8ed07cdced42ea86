package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.iscsi;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiKeyValueCommon;

/**
 * The network conditions of the iSCSI ports.
 */
public class RmiIscsiPortNetworkConditions extends RmiKeyValueCommon {
}
