package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base.NCStructItem;

/**
 * NC structure: configuration table iscsi_initiator_up (128 instances).
 * <p>
 * No code of this program reads or sets a member of it yet, so it declares none and its binary
 * image is empty; members are to be added as callers need them, in the DKC's order.
 * </p>
 */
public class rcft_iscsi_initiator_upt extends NCStructItem {
}
