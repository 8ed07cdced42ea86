package com.elbelio.hscs.focus.rip.rest.handler.hbaiscsi.logic;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.rest.base.handler.util.selector.MsgIdSelector;

/**
 * Picks the message for a RaidManagerException of a host iSCSI name operation from its SSB error code.
 */
public class HbaIscsiMsgIdSelector extends MsgIdSelector {

	/**
	 * All selection logic is inherited from MsgIdSelector; this constructor only hands the
	 * exception over.
	 */
	public HbaIscsiMsgIdSelector(RaidManagerException exception) {
		super(exception);
	}
}
