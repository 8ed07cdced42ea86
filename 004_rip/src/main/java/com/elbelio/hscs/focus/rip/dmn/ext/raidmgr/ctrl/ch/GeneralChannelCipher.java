/*
 * Variant of GeneralChannel that is opened, closed and authenticated in the same way through the
 * parent constructor. It repeats every factory method, and the only added behaviour is that
 * RaidCom objects also get their context field set to the instance's RaidManagerContext. Every
 * other command object is built from the instance, horccAuthUid and Authentication as in the
 * parent.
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

public class GeneralChannelCipher extends GeneralChannel implements IChannel {

    public GeneralChannelCipher(ChannelInfo info,
                                RaidManagerInstance instance,
                                Authentication auth,
                                boolean isVdkcChannel) {
        super(info, instance, auth, isVdkcChannel);
    }

    public RaidCfg createRaidCfg() {
        RaidCfg raidCfg = this.manager.createRaidCfg(this.instance, this.horccAuthUid);
        raidCfg.setCipherAuthentication(this.auth);
        return raidCfg;
    }

    /**
     * Calls this class's createRaidCom(String) with type "H", which has already set the context;
     * the assignment here sets the same value again.
     */
    @Override
    public RaidCom createRaidCom() {
        RaidCom raidCom = createRaidCom("H");
        raidCom.setCipherAuthentication(this.auth);
        raidCom.context = this.instance.getContext();
        return raidCom;
    }

    /**
     * The context comes from the bound instance, so the RaidCom uses the same RaidManagerContext
     * that wrote and deletes that instance's config.
     */
    public RaidCom createRaidCom(String type) {
        RaidCom raidcom = this.manager.createRaidCom(this.instance, this.horccAuthUid, type);
        raidcom.setCipherAuthentication(this.auth);
        raidcom.context = this.instance.getContext();
        return raidcom;
    }

    @Override
    public RaidScan createRaidScan(String type) {
        RaidScan raidscan = this.manager.createRaidScan(this.instance, this.horccAuthUid, type);
        raidscan.setCipherAuthentication(this.auth);
        return raidscan;
    }

    /**
     * Also an override without the annotation; unlike RaidCom, the PairDisplay gets no context.
     */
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
    public PairResync createPairResync(String type) {
        PairResync pairResync = this.manager.createPairResync(this.instance, this.horccAuthUid, type);
        pairResync.setCipherAuthentication(this.auth);
        return pairResync;
    }

    @Override
    public PairVolChk createPairVolChk(String type) {
        PairVolChk pairVolChk = this.manager.createPairVolChk(this.instance, this.horccAuthUid, type);
        pairVolChk.setCipherAuthentication(this.auth);
        return pairVolChk;
    }

    @Override
    public RaidQry createRairQry() {
        RaidQry raidQry = this.manager.createRaidQry(this.instance, this.horccAuthUid);
        raidQry.setCipherAuthentication(this.auth);
        return raidQry;
    }
}
