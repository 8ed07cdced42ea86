package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base.EXC_uchar;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base.NCStructItem;

/**
 * NC structure: configuration table lmcp, the channel boards.
 * <p>
 * Only the member that this program reads is declared.
 * </p>
 */
public class rcft_lmcpt extends NCStructItem {

	/**
	 * Item kind of each channel board, by channel ID (see PortConvertUtil.ChaToChaidTable: 2
	 * clusters of 12 boards).
	 */
	public EXC_uchar[] kindc = new EXC_uchar[24];
}
