/*
 * Wraps one RAID manager instance checked out for one authenticated user. Construction marks the
 * instance used, increments the assigned counter and registers the channel in the shared
 * ChannelInfo. Each factory method creates a CLI command object bound to the instance and a user
 * id derived from the user and storage keys. close reverses the bookkeeping, which frees a slot
 * for ChannelManager's polling loops.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.PairCreate;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.PairDisplay;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.PairEvtWait;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.PairResync;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.PairSplit;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.PairVolChk;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidCfg;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidCom;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManager;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidQry;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidScan;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerInstance;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

public class GeneralChannel implements IChannel {

	private ChannelInfo info;
	private RaidManagerInstance instance;
	private Authentication auth;
	private long startTime;
	private RaidManager manager;
	private String horccAuthUid ;
	private boolean opend;

	public GeneralChannel(ChannelInfo info, RaidManagerInstance instance, Authentication auth, boolean isVdkcChannel) {
		// Precondition: the instance must not already be in use; ChannelManager passes only
		// instances its controllers returned under the storage lock.
		Assert.check(!instance.isUsed());
		this.info = info;
		this.instance = instance;
		this.auth = auth;
		// Start time feeds getElapsedTime, measured from construction rather than from first
		// command.
		this.startTime = System.currentTimeMillis();
		this.manager = instance.getRaidManager();
		if(isVdkcChannel){
			// For example, user UK 7 on storage UK 3 yields V_7_3 for VDKC channels and P_7_3
			// otherwise.
			horccAuthUid = "V_" + auth.getUK() + "_" + auth.getStorage().getUk(); // VDKC用ユーザ。
		}else{
			horccAuthUid = "P_" + auth.getUK() + "_" + auth.getStorage().getUk(); // 一般Instance用の一般ユーザ。
		}
		open();
	}

	@Override
	public RaidManagerInstance getInstance() {
		return instance;
	}

	@Override
	public Authentication getAuthentication() {
		return auth;
	}

	@Override
	public long getElapsedTime() {
		return System.currentTimeMillis() - startTime;
	}

	@Override
	public RaidCfg createRaidCfg() {
		return manager.createRaidCfg(instance, horccAuthUid);
	}

	@Override
	public RaidCom createRaidCom() {
		// Defaults the RaidCom type to H.
		return createRaidCom("H");
	}

	@Override
	public RaidCom createRaidCom(String type) {
		return manager.createRaidCom(instance, horccAuthUid, type);
	}

	@Override
	public RaidScan createRaidScan(String type) {
		return manager.createRaidScan(instance, horccAuthUid, type);
	}

	@Override
	public PairDisplay createPairDisplay(String type) {
		return manager.createPairDisplay(instance, horccAuthUid, type);
	}

	@Override
	public PairCreate createPairCreate(String type) {
		return manager.createPairCreate(instance, horccAuthUid, type);
	}

	@Override
	public PairResync createPairResync(String type) {
		return manager.createPairResync(instance, horccAuthUid, type);
	}

	@Override
	public PairSplit createPairSplit(String type) {
		return manager.createPairSplit(instance, horccAuthUid, type);
	}

	@Override
	public PairEvtWait createPairEvtWait(String type) {
		return manager.createPairEvtWait(instance, horccAuthUid, type);
	}

	@Override
	public PairVolChk createPairVolChk(String type) {
		return manager.createPairVolChk(instance, horccAuthUid, type);
	}

	@Override
	public RaidQry createRairQry() {
		return manager.createRaidQry(instance, horccAuthUid);
	}

	/**
	 * The flag is set first so that close knows this channel holds a counted slot and a
	 * registration in the open list.
	 */
	private void open(){
		opend = true;
		instance.setUsed(true);
		info.getAssignedCounter().incrementAndGet();
		info.getOpeningChannels().add(this);
	}

	@Override
	public void close(){
		// Guarded by the flag, so a second close does nothing and cannot push the assigned counter
		// below the number of open channels.
		if(opend){
			info.getOpeningChannels().remove(this);
			info.getAssignedCounter().decrementAndGet();
			instance.setUsed(false);
			opend = false;
		}
	}

}
