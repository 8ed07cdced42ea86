/*
 * Cipher variant of the pair channel that builds the same command objects as its parent. The only
 * difference is in the two RaidCom factories, which also set the command's context field to the
 * instance's context. Every other factory repeats the parent's steps: build through the manager
 * with horccAuthUid, then attach the Authentication. Because createRaidCom() calls the overridable
 * createRaidCom(String), the default-id form gets the context too.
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
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidQry;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidScan;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerInstance;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;

/**
 * <p>Cipherを扱うときはこのChannelElementを使う。
 *
 */
public class PairChannelElementCipher extends PairChannelElement implements IChannel
{
    /**
     * Adds no state; all fields, including horccAuthUid, are set by the parent constructor.
     */
    public PairChannelElementCipher(RaidManagerInstance instance,
            Authentication auth, long startTime) {
        super(instance, auth, startTime); 
    }

    @Override
    public RaidCfg createRaidCfg() {
        RaidCfg raidCfg = manager.createRaidCfg(instance, horccAuthUid);
        raidCfg.setCipherAuthentication(auth);
        return raidCfg;
    }

    @Override
    public RaidCom createRaidCom() {
        // Goes through the override below with horccId H.
        RaidCom raidCom =  createRaidCom("H");  // horccId
        raidCom.setCipherAuthentication(auth);
        // Gives the command the instance's context, which the parent's RaidCom factories never
        // set.
        raidCom.context = instance.getContext();
        return raidCom;
    }

    @Override
    public RaidCom createRaidCom(String horccId) {
        RaidCom raidCom = manager.createRaidCom(instance, horccAuthUid, horccId);
        raidCom.setCipherAuthentication(auth);
        raidCom.context = instance.getContext();
        return raidCom;
    }

    /**
     * From here on each factory matches its parent counterpart: build through manager with
     * horccAuthUid, then attach auth.
     */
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
    public PairResync createPairResync(String horccId){
        PairResync pairResync = manager.createPairResync(instance, horccAuthUid, horccId);
        pairResync.setCipherAuthentication(auth);
        return pairResync;
    }

    @Override
    public PairVolChk createPairVolChk(String horccId){
        PairVolChk pairVolChk = manager.createPairVolChk(instance, horccAuthUid, horccId);
        pairVolChk.setCipherAuthentication(auth);
        return pairVolChk;
    }

    @Override
    public RaidQry createRairQry(){
        RaidQry raidQry = manager.createRaidQry(instance, horccAuthUid);
        raidQry.setCipherAuthentication(auth);
        return raidQry;
    }


}
