/*
 * Adapts one RaidManager instance of a local pair to IChannel, so that command objects are built
 * against that instance. Each factory method delegates to the instance's RaidManager and passes
 * the instance and an ID string that the constructor builds once from the authentication's UK and
 * its storage's UK. startTime comes from the owning channel, so both elements of a pair measure
 * elapsed time from the same moment. close does nothing; the pair's lifetime is handled by
 * LocalPairChannel and the controller.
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

/**
 * 構成変更時に使用される {@link IChannel} の実装クラス。<br>
 * 
 */
public class PairChannelElement implements IChannel {

	private RaidManagerInstance instance;

	private Authentication auth;

	private long startTime;

	private RaidManager manager;

	private String horccAuthUid;

	public PairChannelElement(RaidManagerInstance instance,
		Authentication auth, long startTime) {
		super();

		this.instance = instance;
		this.auth = auth;
		this.startTime = startTime;

		manager = instance.getRaidManager();
		// For an authentication with UK 12 and a storage with UK 34 the string is "P_12_34"; the
		// primary and secondary elements of a pair get the same string because they share one
		// authentication.
		horccAuthUid = "P_" + auth.getUK() + "_" + auth.getStorage().getUk();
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

		// The time counts from the owning channel's creation, not from this element's, because
		// getPrimaryChannel builds a new element on each call.
		return System.currentTimeMillis() - startTime;
	}

	@Override
	public RaidCfg createRaidCfg() {

		return manager.createRaidCfg(instance, horccAuthUid);
	}

	@Override
	public RaidCom createRaidCom() {

		// The no-argument form always passes the literal type "H".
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

	@Override
	public void close() {
		// 処理なし
	}
}
