/*
 * Binds one authenticated user to one RaidManagerInstance for the duration of a request.
 * Construction opens the channel: it marks the instance used and registers itself in the
 * ChannelInfo counter and list; close undoes this once. Between the two, each create method asks
 * the instance's RaidManager for a CLI command object tied to this instance and the channel's
 * horccAuthUid, and attaches the Authentication to it.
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
    protected RaidManagerInstance instance;
    protected Authentication auth;
    private long startTime;
    protected RaidManager manager;
    protected String horccAuthUid;
    /**
     * Guards close so that a repeated close leaves the counter and the list unchanged.
     */
    private boolean opend;

    /**
     * Assert.check requires the instance to be free before it is taken. The auth id is a prefix
     * plus the user's and the storage's UKs: user UK u1 and storage UK s9 give "V_u1_s9" for a
     * VDKC channel and "P_u1_s9" otherwise. open runs last, after every field is set.
     */
    public GeneralChannel(ChannelInfo info,
            RaidManagerInstance instance,
            Authentication auth,
            boolean isVdkcChannel) {
        Assert.check(!instance.isUsed());
        this.info = info;
        this.instance = instance;
        this.auth = auth;
        this.startTime = System.currentTimeMillis();
        this.manager = instance.getRaidManager();
        if (isVdkcChannel) {
            this.horccAuthUid = "V_" + auth.getUK() + "_" + auth.getStorage().getUk();
        } else {
            this.horccAuthUid = "P_" + auth.getUK() + "_" + auth.getStorage().getUk();
        }
        open();
    }

    @Override
    public RaidManagerInstance getInstance() {
        return this.instance;
    }

    @Override
    public Authentication getAuthentication() {
        return this.auth;
    }

    @Override
    public long getElapsedTime() {
        return System.currentTimeMillis() - this.startTime;
    }

    @Override
    public RaidCfg createRaidCfg() {
        RaidCfg raidCfg = this.manager.createRaidCfg(this.instance, this.horccAuthUid);
        raidCfg.setCipherAuthentication(this.auth);
        return raidCfg;
    }

    /**
     * Uses the "H" type and goes through the overridable createRaidCom(String), so a subclass
     * override of that method also applies here.
     */
    @Override
    public RaidCom createRaidCom() {
        RaidCom raidCom = createRaidCom("H");
        raidCom.setCipherAuthentication(this.auth);
        return raidCom;
    }

    @Override
    public RaidCom createRaidCom(String type) {
        RaidCom raidcom = this.manager.createRaidCom(this.instance, this.horccAuthUid, type);
        raidcom.setCipherAuthentication(this.auth);
        return raidcom;
    }

    @Override
    public RaidScan createRaidScan(String type) {
        RaidScan raidscan = this.manager.createRaidScan(this.instance, this.horccAuthUid, type);
        raidscan.setCipherAuthentication(this.auth);
        return raidscan;
    }

    @Override
    public PairDisplay createPairDisplay(String type) {
        PairDisplay pairdisplay = this.manager.createPairDisplay(this.instance, this.horccAuthUid, type);
        pairdisplay.setCipherAuthentication(this.auth);
        return pairdisplay;
    }

    @Override
    public PairCreate createPairCreate(String type) {
        PairCreate paircreate = this.manager.createPairCreate(this.instance, this.horccAuthUid, type);
        paircreate.setCipherAuthentication(this.auth);
        return paircreate;
    }

    @Override
    public PairResync createPairResync(String type) {
        PairResync pairResync = this.manager.createPairResync(this.instance, this.horccAuthUid, type);
        pairResync.setCipherAuthentication(this.auth);
        return pairResync;
    }

    @Override
    public PairSplit createPairSplit(String type) {
        PairSplit pairSplit = this.manager.createPairSplit(this.instance, this.horccAuthUid, type);
        pairSplit.setCipherAuthentication(this.auth);
        return pairSplit;
    }

    @Override
    public PairEvtWait createPairEvtWait(String type) {
        PairEvtWait pairEvtWait = this.manager.createPairEvtWait(this.instance, this.horccAuthUid, type);
        pairEvtWait.setCipherAuthentication(this.auth);
        return pairEvtWait;
    }

    @Override
    public PairVolChk createPairVolChk(String type) {
        PairVolChk pairVolChk = this.manager.createPairVolChk(this.instance, this.horccAuthUid, type);
        pairVolChk.setCipherAuthentication(this.auth);
        return pairVolChk;
    }

    @Override
    public RaidQry createRairQry() {
        RaidQry raidQry = this.manager.createRaidQry(this.instance, horccAuthUid);
        raidQry.setCipherAuthentication(auth);
        return raidQry;
    }

    /**
     * Called only from the constructor; the counter and the opening-channel list change together,
     * so the counter matches the number of listed channels opened through this class.
     */
    private void open() {
        this.opend = true;
        this.instance.setUsed(true);
        this.info.getAssignedCounter().incrementAndGet();
        this.info.getOpeningChannels().add(this);
    }

    /**
     * Reverses open in the opposite order and frees the instance for the next channel.
     */
    @Override
    public void close() {
        if (this.opend) {
            this.info.getOpeningChannels().remove(this);
            this.info.getAssignedCounter().decrementAndGet();
            this.instance.setUsed(false);
            this.opend = false;
        }
    }
}
