package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base.NCStructItem;

/**
 * NC structure: performance monitor data list (trs_buff) of getPerformanceMonitorData.
 * <p>
 * No code of this program reads or sets a member of it yet, so it declares none and its binary
 * image is empty; members are to be added as callers need them, in the DKC's order.
 * </p>
 */
public class errx_cfmon_list_datt extends NCStructItem {
}
