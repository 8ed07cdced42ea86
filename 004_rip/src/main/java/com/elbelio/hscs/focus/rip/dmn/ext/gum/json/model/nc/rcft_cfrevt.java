package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base.EXC_ulong;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base.NCStructItem;

/**
 * NC structure: configuration table cfrev, the version of the configuration.
 * <p>
 * Only the member that this program reads is declared.
 * </p>
 */
public class rcft_cfrevt extends NCStructItem {

	/** Up count: changes whenever the configuration changes */
	public EXC_ulong upcntl;
}
