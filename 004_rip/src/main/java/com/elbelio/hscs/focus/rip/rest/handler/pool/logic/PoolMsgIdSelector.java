package com.elbelio.hscs.focus.rip.rest.handler.pool.logic;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.rest.base.handler.util.selector.MsgIdSelector;

/**
 * Picks the message for a RaidManagerException of a pool operation from its SSB error code.
 */
public class PoolMsgIdSelector extends MsgIdSelector {

	/**
	 * Adds nothing to MsgIdSelector; it is the pool-specific type that PoolOperationJob creates.
	 */
	public PoolMsgIdSelector(RaidManagerException exception) {
		super(exception);
	}
}
