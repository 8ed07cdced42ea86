package com.elbelio.hscs.focus.rip.rest.handler.localstorage.logic;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.rest.base.handler.util.selector.MsgIdSelector;

/**
 * Picks the message for a RaidManagerException of a local storage operation from its SSB error code.
 */
public class LocalStorageMsgIdSelector extends MsgIdSelector {

	/**
	 * Only hands the exception to MsgIdSelector; this class adds no selection of its own.
	 */
	public LocalStorageMsgIdSelector(RaidManagerException exception) {
		super(exception);
	}
}
