/*
 * Holds the state of one pair of RAID manager instances, a primary and a secondary, together with
 * their definition, the used, disabled and secure flags, the timestamps and the authentication.
 * createTime is fixed when the object is built, while lastUsedTime moves forward each time
 * setUsed(true) is called. restart picks its path from isSecure: secure pairs go through DmnUtil
 * with both instances and the authentication, and other pairs restart each instance in turn,
 * primary first.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch;

import com.elbelio.hscs.focus.rip.dmn.base.DmnUtil;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerInstance;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;

public class LocalPairInstance{
	private LocalPairInstanceDef instanceDef;
	private RaidManagerInstance primaryInstance;
	private RaidManagerInstance secondaryInstance;
	private boolean isUsed;
	private boolean isDisabled;

	/**
	 * This starts equal to createTime and changes only on setUsed(true). Because setUsed(false)
	 * leaves it alone, it records the latest acquisition, not the latest release.
	 */
	private long lastUsedTime;

	/** When the instance was created; instances older than their label's last update are stale. */
	private final long createTime;

	/**
	 * False by default. It decides which path restart takes.
	 */
	private boolean isSecure = false;

	private Authentication authentication;

	public LocalPairInstance(){
		
		lastUsedTime = System.currentTimeMillis();
		createTime = lastUsedTime;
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
		if(isUsed)
			this.lastUsedTime = System.currentTimeMillis();
	}

	public boolean isDisabled() {
		return isDisabled;
	}

	public void setDisabled(boolean isDisabled) {
		this.isDisabled = isDisabled;
	}

	public boolean isSecure() {
		return isSecure;
	}

	public void setSecure(boolean isSecure) {
		this.isSecure = isSecure;
	}

	public Authentication getAuthentication() {
		return authentication;
	}

	public void setAuthentication(Authentication authentication) {
		this.authentication = authentication;
	}

	/**
	 * LocalPairChannelのソケットを再接続します。
	 * @param replicationType ペア生成グループの種別
	 * @throws RipException
	 */
	public void restart(String replicationType) throws RipException {
		// The secure path depends on authentication, which stays null until setAuthentication is
		// called, for example by LocalPairChannel's constructor.
		if(isSecure())
			DmnUtil.restartLocalPairChannelCipher(instanceDef, authentication, primaryInstance, secondaryInstance, replicationType);
		else
			for (RaidManagerInstance inst : getInstances())
				inst.restart();

	}

	public void stopForCipher() throws ProcessInvocationException {
		// Both instances are stopped whatever isSecure says. If the primary throws, the loop ends
		// and the secondary is not stopped.
		for (RaidManagerInstance inst : getInstances())
			inst.stopForCipher();
	}

	public long getCreateTime() {
		return createTime;
	}

	public long getLastUsedTime() {
		return lastUsedTime;
	}

	/**
	 * Returns a new array on each call, with the primary first. An entry is null if its setter was
	 * never called.
	 */
	public RaidManagerInstance[] getInstances(){
		return new RaidManagerInstance[] {this.primaryInstance, this.secondaryInstance};
	}
}
