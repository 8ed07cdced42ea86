package com.elbelio.hscs.focus.rip.rest.handler.hostgroup.logic;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping.CliJavaMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.ICliModel;
import com.elbelio.hscs.focus.rip.rest.handler.pool.logic.CliSpaceResultParser;

/**
 * Parses the output of "raidcom get host_grp" (one host group per line; the host group name may hold spaces).
 */
public class GetHostGroupResultParser<E extends ICliModel> extends CliSpaceResultParser<E> {

	/**
	 * All parsing is inherited from CliSpaceResultParser; this constructor only passes the mapping
	 * and serial number on.
	 */
	public GetHostGroupResultParser(CliJavaMapping<E> mapping, int serialNumber) {
		super(mapping, serialNumber);
	}
}
