package com.elbelio.hscs.focus.rip.rest.handler.hbaiscsi.logic;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping.CliJavaMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.ICliModel;
import com.elbelio.hscs.focus.rip.rest.handler.pool.logic.CliSpaceResultParser;

/**
 * Parses the output of "raidcom get hba_iscsi" (one host iSCSI name per line; host group name and nickname may hold spaces).
 */
public class GetHbaIscsiResultParser<E extends ICliModel> extends CliSpaceResultParser<E> {

	/**
	 * All parsing is inherited from CliSpaceResultParser; this constructor only passes the mapping
	 * and serial number on.
	 */
	public GetHbaIscsiResultParser(CliJavaMapping<E> mapping, int serialNumber) {
		super(mapping, serialNumber);
	}
}
