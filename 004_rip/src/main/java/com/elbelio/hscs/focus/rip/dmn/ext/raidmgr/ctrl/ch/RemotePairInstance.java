package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerInstance;

/**
 * The local RAID Manager instance of a remote pair, with the ports of both sides (the peer
 * instance runs on the remote storage's server), and whether it is in use and when it was last
 * used.
 */
public class RemotePairInstance {
	private RemotePairInstanceDef instanceDef;
	private RaidManagerInstance selfInstance;
	private int selfPort;
	private int remotePort;
	private boolean isUsed;
	/**
	 * This holds milliseconds since the epoch, from System.currentTimeMillis.
	 */
	private long lastUsedTime;

	public RemotePairInstance() {
		// A pair that has never been used still has a valid last-used time.
		lastUsedTime = System.currentTimeMillis();
	}

	public RemotePairInstanceDef getInstanceDef() {
		return instanceDef;
	}

	public void setInstanceDef(RemotePairInstanceDef instanceDef) {
		this.instanceDef = instanceDef;
	}

	public RaidManagerInstance getSelfInstance() {
		return selfInstance;
	}

	public void setSelfInstance(RaidManagerInstance selfInstance) {
		this.selfInstance = selfInstance;
	}

	public int getSelfPort() {
		return selfPort;
	}

	public void setSelfPort(int selfPort) {
		this.selfPort = selfPort;
	}

	public int getRemotePort() {
		return remotePort;
	}

	public void setRemotePort(int remotePort) {
		this.remotePort = remotePort;
	}

	public boolean isUsed() {
		return isUsed;
	}

	/**
	 * Marking the pair as used updates the last-used time; releasing it keeps the time of the
	 * last acquisition.
	 */
	public void setUsed(boolean isUsed) {
		this.isUsed = isUsed;
		if (isUsed) {
			// The time is taken when the pair is acquired, so the time elapsed since then counts
			// from the last acquisition, even while the pair is in use.
			this.lastUsedTime = System.currentTimeMillis();
		}
	}

	public long getLastUsedTime() {
		return lastUsedTime;
	}
}
