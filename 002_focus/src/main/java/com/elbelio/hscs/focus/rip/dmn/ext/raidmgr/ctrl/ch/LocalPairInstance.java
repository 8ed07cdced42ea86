/*
 * Holds one cached pair of RaidManager instances, primary and secondary, with the definition they
 * were built from and the flags the controller reads when it decides whether to reuse or evict the
 * pair. A disabled pair is not handed out again and is dropped once it is unused.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerInstance;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;

public class LocalPairInstance {

	private LocalPairInstanceDef instanceDef;

	private RaidManagerInstance primaryInstance;

	private RaidManagerInstance secondaryInstance;

	private boolean isUsed;

	private boolean isDisabled;

	private long lastUsedTime;

	public LocalPairInstance() {
		super();
		// The timestamp starts at construction, so a pair that was never marked used still sorts
		// by its creation time.
		lastUsedTime = System.currentTimeMillis();
	}

	public LocalPairInstanceDef getInstanceDef() {
		return instanceDef;
	}

	public void setInstanceDef(LocalPairInstanceDef instanceDef) {
		this.instanceDef = instanceDef;
	}

	public RaidManagerInstance getPrimaryInstance() {
		return primaryInstance;
	}

	public void setPrimaryInstance(RaidManagerInstance primaryInstance) {
		this.primaryInstance = primaryInstance;
	}

	public RaidManagerInstance getSecondaryInstance() {
		return secondaryInstance;
	}

	public void setSecondaryInstance(RaidManagerInstance secondaryInstance) {
		this.secondaryInstance = secondaryInstance;
	}

	public boolean isUsed() {
		return isUsed;
	}

	public void setUsed(boolean isUsed) {
		this.isUsed = isUsed;
		// Only marking the pair used refreshes the time; releasing it keeps the time of the last
		// acquisition, which eviction sorts on.
		if (isUsed) {
			lastUsedTime = System.currentTimeMillis();
		}
	}

	public boolean isDisabled() {
		return isDisabled;
	}

	public void setDisabled(boolean isDisabled) {
		this.isDisabled = isDisabled;
	}

	public void restart() throws ProcessInvocationException {
		for (RaidManagerInstance inst : getInstances()) {
			inst.restart();
		}
	}

	public long getLastUsedTime() {
		return lastUsedTime;
	}

	public RaidManagerInstance[] getInstances() {
		return new RaidManagerInstance[] {primaryInstance, secondaryInstance};
	}
}
