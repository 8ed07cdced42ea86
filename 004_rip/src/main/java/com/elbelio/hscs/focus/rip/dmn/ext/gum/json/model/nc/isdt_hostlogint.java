package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base.NCStructItem;

/**
 * NC structure: list of the iSCSI names logged in to a port (getLoginIscsiNameList).
 * <p>
 * No code of this program reads or sets a member of it yet, so it declares none and its binary
 * image is empty; members are to be added as callers need them, in the DKC's order.
 * </p>
 */
public class isdt_hostlogint extends NCStructItem {
}
