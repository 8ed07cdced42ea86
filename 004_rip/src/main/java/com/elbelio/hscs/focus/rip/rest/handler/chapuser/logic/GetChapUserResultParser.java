package com.elbelio.hscs.focus.rip.rest.handler.chapuser.logic;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping.CliJavaMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.ICliModel;
import com.elbelio.hscs.focus.rip.rest.handler.pool.logic.CliNameResultParser;

/**
 * Parses the output of "raidcom get chap_user" (one CHAP user per line; the user name may hold spaces).
 */
public class GetChapUserResultParser<E extends ICliModel> extends CliNameResultParser<E> {

	/**
	 * The mapping tells the parser which CLI columns fill which fields of E.
	 */
	public GetChapUserResultParser(CliJavaMapping<E> mapping) {
		super(mapping);
	}
}
