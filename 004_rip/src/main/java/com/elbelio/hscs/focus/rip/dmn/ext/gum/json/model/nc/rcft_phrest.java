package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base.NCStructItem;

/**
 * NC structure: configuration table phres, the resources in physical use.
 * <p>
 * Only the part that this program reads is declared.
 * </p>
 */
public class rcft_phrest extends NCStructItem {

	/** Logical channel ports */
	public rcft_lcprt lcpr;
}
