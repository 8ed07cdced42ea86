package com.elbelio.hscs.focus.rip.rest.handler.hbawwn.logic;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.rest.base.handler.util.selector.MsgIdSelector;

/**
 * Picks the message for a RaidManagerException of a host WWN operation from its SSB error code.
 */
public class HbawwnMsgIdSelector extends MsgIdSelector {

	/**
	 * All selection logic is inherited from MsgIdSelector; this constructor only hands the
	 * exception over.
	 */
	public HbawwnMsgIdSelector(RaidManagerException exception) {
		super(exception);
	}
}
