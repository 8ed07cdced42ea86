package com.elbelio.hscs.focus.rip.rest.handler.drive.logic;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.rest.base.handler.util.selector.MsgIdSelector;

/**
 * Picks the message for a RaidManagerException of a drive operation from its SSB error code.
 */
public class DriveMsgIdSelector extends MsgIdSelector {

	/**
	 * All selection is inherited from MsgIdSelector; only the type is specific to drive
	 * operations.
	 */
	public DriveMsgIdSelector(RaidManagerException exception) {
		super(exception);
	}
}
