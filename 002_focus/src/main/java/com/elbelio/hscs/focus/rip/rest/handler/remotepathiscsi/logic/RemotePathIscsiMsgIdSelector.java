package com.elbelio.hscs.focus.rip.rest.handler.remotepathiscsi.logic;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.rest.base.handler.util.selector.MsgIdSelector;

/**
 * Picks the message for a RaidManagerException of a remote iSCSI path operation from its SSB error code.
 */
public class RemotePathIscsiMsgIdSelector extends MsgIdSelector {

	/**
	 * This only forwards the exception. The choice of message is left to MsgIdSelector.
	 */
	public RemotePathIscsiMsgIdSelector(RaidManagerException exception) {
		super(exception);
	}
}
