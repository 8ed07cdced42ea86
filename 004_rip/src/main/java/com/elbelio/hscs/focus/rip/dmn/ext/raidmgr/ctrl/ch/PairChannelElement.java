/*
 * Wraps one RAID Manager instance together with a user's Authentication and builds command objects
 * for it. Each create method asks the instance's RaidManager for a command bound to this instance
 * and to the per-user, per-storage id in horccAuthUid, then attaches the Authentication with
 * setCipherAuthentication before returning it. The start time is supplied by the creator and only
 * feeds getElapsedTime.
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

public class PairChannelElement implements IChannel {

    protected RaidManagerInstance instance;
    protected Authentication auth;
    /**
     * Milliseconds from System.currentTimeMillis, supplied by the creator.
     */
    protected long startTime;
    /**
     * Taken from the instance once at construction and used by every create method.
     */
    protected RaidManager  manager;

    /**
     * Built once from the authentication and storage uks, for example auth uk 7 and storage uk 12
     * give P_7_12, and passed to every command the manager creates.
     */
    protected String horccAuthUid;

    public PairChannelElement(RaidManagerInstance instance,
            Authentication auth, long startTime) {
        this.instance = instance;
        this.auth = auth;
        this.startTime = startTime;
        manager = instance.getRaidManager();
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
        // Milliseconds since startTime, measured on the same clock that produced it.
        return System.currentTimeMillis() - startTime;
    }

    @Override
    public RaidCfg createRaidCfg() {
        RaidCfg raidCfg = manager.createRaidCfg(instance, horccAuthUid);
        raidCfg.setCipherAuthentication(auth);
        return raidCfg;
    }

    @Override
    public RaidCom createRaidCom() {
        // Delegates with the default horccId H, so a subclass override of the one-argument form
        // applies here as well.
        RaidCom raidCom =  createRaidCom("H");  // horccId
        raidCom.setCipherAuthentication(auth);
        return raidCom;
    }

    @Override
    public RaidCom createRaidCom(String horccId) {
        RaidCom raidCom = manager.createRaidCom(instance, horccAuthUid, horccId);
        raidCom.setCipherAuthentication(auth);
        return raidCom;
    }

    @Override
    public RaidScan createRaidScan(String horccId){
        RaidScan raidScan = manager.createRaidScan(instance, horccAuthUid, horccId);
        raidScan.setCipherAuthentication(auth);
        return raidScan;
    }

    @Override
    public PairDisplay createPairDisplay(String horccId){
        PairDisplay pairDisplay = manager.createPairDisplay(instance, horccAuthUid, horccId);
        pairDisplay.setCipherAuthentication(auth);
        return pairDisplay;
    }

    @Override
    public PairCreate createPairCreate(String horccId){
        PairCreate pairCreate = manager.createPairCreate(instance, horccAuthUid, horccId);
        pairCreate.setCipherAuthentication(auth);
        return pairCreate;
    }

    @Override
    public PairResync createPairResync(String horccId){
        PairResync pairResync = manager.createPairResync(instance, horccAuthUid, horccId);
        pairResync.setCipherAuthentication(auth);
        return pairResync;
    }

    @Override
    public PairSplit createPairSplit(String horccId){
        PairSplit pairSplit = manager.createPairSplit(instance, horccAuthUid, horccId);
        pairSplit.setCipherAuthentication(auth);
        return pairSplit;
    }

    @Override
    public PairEvtWait createPairEvtWait(String horccId) {
        PairEvtWait pairEvtWait  = manager.createPairEvtWait(instance, horccAuthUid, horccId);
        pairEvtWait.setCipherAuthentication(auth);
        return pairEvtWait;
    }

    @Override
    public PairVolChk createPairVolChk(String horccId) {
        PairVolChk pairVolChk  = manager.createPairVolChk(instance, horccAuthUid, horccId);
        pairVolChk.setCipherAuthentication(auth);
        return pairVolChk;
    }

    @Override
    public RaidQry createRairQry(){
        RaidQry raidQry = manager.createRaidQry(instance, horccAuthUid);
        raidQry.setCipherAuthentication(auth);
        return raidQry;
    }

    /**
     * The instance and manager are left as they are; closing this channel releases nothing.
     */
    @Override
    public void close(){

    }

}
