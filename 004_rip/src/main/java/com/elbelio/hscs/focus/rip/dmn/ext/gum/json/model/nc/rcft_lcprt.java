package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base.EXC_uchar;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base.NCStructItem;

/**
 * NC structure: the logical channel port part (lcpr) of the tables {@link rcft_eqrest} and
 * {@link rcft_phrest}.
 */
public class rcft_lcprt extends NCStructItem {

	/**
	 * Status of each port, by port ID (1: the port is valid). Port IDs run from 0 to 255, the
	 * range of the eight 32-bit words of a port bitmap.
	 */
	public EXC_uchar[] lcpsc = new EXC_uchar[256];
}
