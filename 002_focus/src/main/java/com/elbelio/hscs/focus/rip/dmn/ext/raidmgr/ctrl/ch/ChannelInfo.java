/*
 * Per-storage bookkeeping that ChannelManager locks on and that channels update: a count of
 * assigned instances, a count of callers waiting to open a channel, and a synchronized list of the
 * open channels.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ChannelInfo {
	private AtomicInteger assignedCounter = new AtomicInteger();
	private AtomicInteger waitingCounter = new AtomicInteger();
	private List<IChannel> openingChannels = Collections.synchronizedList(new ArrayList<IChannel>());

	public AtomicInteger getAssignedCounter(){
		return assignedCounter;
	}

	public AtomicInteger getWaitingCounter() {
		return waitingCounter;
	}

	public List<IChannel> getOpeningChannels() {
		return openingChannels;
	}
}
