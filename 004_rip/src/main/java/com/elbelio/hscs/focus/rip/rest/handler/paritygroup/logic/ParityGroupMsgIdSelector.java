package com.elbelio.hscs.focus.rip.rest.handler.paritygroup.logic;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.rest.base.handler.util.selector.MsgIdSelector;

/**
 * Picks the message for a RaidManagerException of a parity group operation from its SSB error code.
 */
public class ParityGroupMsgIdSelector extends MsgIdSelector {

	/**
	 * All message choice is left to MsgIdSelector; this class adds no rule of its own.
	 */
	public ParityGroupMsgIdSelector(RaidManagerException exception) {
		super(exception);
	}
}
