package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base.EXC_ushort;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base.NCStructItem;

/**
 * NC structure: header of the resource group reference request (rcfr_rsgrscref).
 */
public class rcft_rsgrscrefhdt extends NCStructItem {

	/** ID of the reference table to read, such as "0060" */
	public EXC_ushort reftbls;
}
