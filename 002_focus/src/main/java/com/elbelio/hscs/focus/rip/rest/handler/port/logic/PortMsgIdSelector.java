package com.elbelio.hscs.focus.rip.rest.handler.port.logic;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.rest.base.handler.util.selector.MsgIdSelector;

/**
 * Picks the message for a RaidManagerException of a port operation from its SSB error code.
 */
public class PortMsgIdSelector extends MsgIdSelector {

	/**
	 * This only forwards the exception. The message choice is left to MsgIdSelector.
	 */
	public PortMsgIdSelector(RaidManagerException exception) {
		super(exception);
	}
}
