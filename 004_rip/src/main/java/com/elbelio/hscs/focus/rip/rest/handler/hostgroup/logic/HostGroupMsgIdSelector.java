package com.elbelio.hscs.focus.rip.rest.handler.hostgroup.logic;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.rest.base.handler.util.selector.MsgIdSelector;

/**
 * Picks the message for a RaidManagerException of a host group operation from its SSB error code.
 */
public class HostGroupMsgIdSelector extends MsgIdSelector {

	/**
	 * All selection logic is inherited from MsgIdSelector; this constructor only hands the
	 * exception over.
	 */
	public HostGroupMsgIdSelector(RaidManagerException exception) {
		super(exception);
	}
}
