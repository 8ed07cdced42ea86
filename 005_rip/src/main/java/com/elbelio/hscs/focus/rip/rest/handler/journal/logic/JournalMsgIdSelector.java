package com.elbelio.hscs.focus.rip.rest.handler.journal.logic;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.rest.base.handler.util.selector.MsgIdSelector;

/**
 * Picks the message for a RaidManagerException of a journal operation from its SSB error code.
 */
public class JournalMsgIdSelector extends MsgIdSelector {

	/**
	 * This adds nothing to MsgIdSelector; the exception is handed on as given.
	 */
	public JournalMsgIdSelector(RaidManagerException exception) {
		super(exception);
	}
}
