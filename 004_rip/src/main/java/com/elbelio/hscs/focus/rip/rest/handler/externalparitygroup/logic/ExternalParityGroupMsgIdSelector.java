package com.elbelio.hscs.focus.rip.rest.handler.externalparitygroup.logic;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.rest.base.handler.util.selector.MsgIdSelector;

/**
 * Picks the message for a RaidManagerException of a external parity group operation from its SSB error code.
 */
public class ExternalParityGroupMsgIdSelector extends MsgIdSelector {

	/**
	 * Adds nothing to MsgIdSelector; only the type is specific to external parity group
	 * operations.
	 */
	public ExternalParityGroupMsgIdSelector(RaidManagerException exception) {
		super(exception);
	}
}
