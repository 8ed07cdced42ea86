package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base.NCStructItem;

/**
 * NC structure: configuration table eqres, the resources mounted in the equipment.
 * <p>
 * Only the part that this program reads is declared.
 * </p>
 */
public class rcft_eqrest extends NCStructItem {

	/** Logical channel ports */
	public rcft_lcprt lcpr;
}
