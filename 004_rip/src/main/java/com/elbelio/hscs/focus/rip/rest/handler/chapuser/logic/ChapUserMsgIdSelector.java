package com.elbelio.hscs.focus.rip.rest.handler.chapuser.logic;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.rest.base.handler.util.selector.MsgIdSelector;

/**
 * Picks the message for a RaidManagerException of a CHAP user operation from its SSB error code.
 */
public class ChapUserMsgIdSelector extends MsgIdSelector {

	/**
	 * Adds no behavior; all selection is done by MsgIdSelector.
	 */
	public ChapUserMsgIdSelector(RaidManagerException exception) {
		super(exception);
	}
}
