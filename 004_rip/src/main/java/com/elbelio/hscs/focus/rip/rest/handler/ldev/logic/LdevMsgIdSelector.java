package com.elbelio.hscs.focus.rip.rest.handler.ldev.logic;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.rest.base.handler.util.selector.MsgIdSelector;

/**
 * Picks the message for a RaidManagerException of a LDEV operation from its SSB error code.
 */
public class LdevMsgIdSelector extends MsgIdSelector {

	/**
	 * Only hands the exception to MsgIdSelector; this class adds no selection of its own.
	 */
	public LdevMsgIdSelector(RaidManagerException exception) {
		super(exception);
	}
}
