package com.elbelio.hscs.focus.rip.rest.handler.lun.logic;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.rest.base.handler.util.selector.MsgIdSelector;

/**
 * Picks the message for a RaidManagerException of a LUN operation from its SSB error code.
 */
public class LunMsgIdSelector extends MsgIdSelector {

	/**
	 * Adds nothing to MsgIdSelector; all selection is done there.
	 */
	public LunMsgIdSelector(RaidManagerException exception) {
		super(exception);
	}
}
