package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base.NCStructItem;

/**
 * NC structure: data area of the resource group reference request (rcfr_rsgrscref), one member
 * a reference table. Only one member is sent in each request.
 */
public class rcft_rsgrscrefdau extends NCStructItem {

	/** Resource group references of the volumes and virtual volumes (table 0060) */
	public rcft_rsgrscreft ldevvdevr = new rcft_rsgrscreft();

	/** Resource group references of the ports and host groups (table 0018) */
	public rcft_rsgrscreft ptrhsgr = new rcft_rsgrscreft();

	/** Resource group references of the virtual volumes and free boxes (table 0004) */
	public rcft_rsgrscreft vdvfbgrr = new rcft_rsgrscreft();
}
