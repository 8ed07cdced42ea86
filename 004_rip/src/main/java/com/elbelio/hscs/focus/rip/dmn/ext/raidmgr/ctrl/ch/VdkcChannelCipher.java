/*
 * Specializes VdkcChannel for encrypted channels. Each command factory overridden here asks the
 * manager for the command with the RAID Manager instance and horccAuthUid, then attaches the
 * cipher authentication and the VDKC serial numbers before returning it. RaidCom commands also get
 * the instance's context. The serial number array is passed to the superclass and kept here as
 * well, and the getter returns this stored reference.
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
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerInstance;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;

public class VdkcChannelCipher extends VdkcChannel {

    /**
     * The same array reference given to the constructor; nothing here copies it, so later changes
     * by the caller show up in every command built afterwards.
     */
    private int[] vdkcSerialNumber;

    /**
     * コンストラクタ。
     *
     * @param channel チャネル情報。
     * @param instance RAID Managerのインスタンス情報。
     * @param auth 暗号認証情報。
     * @param vdkcSerialNumber VDKCのシリアル番号。
     */
    public VdkcChannelCipher(ChannelInfo channel, RaidManagerInstance instance, Authentication auth, int[] vdkcSerialNumber) {
        super(channel, instance, auth, vdkcSerialNumber);
        this.vdkcSerialNumber = vdkcSerialNumber;
    }

    /* Getter */
    @Override
    public int[] getVdkcSerialNumber() {
        // Returns the stored array itself, not a copy.
        return vdkcSerialNumber;
    }

    @Override
    public RaidCfg createRaidCfg() {
        // Unlike most factories here, no type argument is passed; the cipher settings are applied
        // in the same way.
        RaidCfg raidCfg = this.manager.createRaidCfg(this.instance, this.horccAuthUid);
        raidCfg.setCipherAuthentication(auth);
        raidCfg.setVdkcSerialNumber(vdkcSerialNumber);
        return raidCfg;
    }

    @Override
    public RaidCom createRaidCom() {
        // Uses type H through createRaidCom(String), which already attaches the authentication,
        // context and serial numbers.
        RaidCom raidCom = createRaidCom("H");
        raidCom.setCipherAuthentication(auth);
        raidCom.context = this.instance.getContext();
        raidCom.setVdkcSerialNumber(vdkcSerialNumber);
        return raidCom;
    }

    @Override
    public RaidCom createRaidCom(String type) {
        RaidCom raidcom = this.manager.createRaidCom(this.instance, this.horccAuthUid, type);
        raidcom.setCipherAuthentication(auth);
        // Only RaidCom commands receive the instance's context; the other command types built in
        // this class do not.
        raidcom.context = this.instance.getContext();
        raidcom.setVdkcSerialNumber(vdkcSerialNumber);
        return raidcom;
    }

    @Override
    public RaidScan createRaidScan(String type) {
        // Scan, display and the pair commands below follow the same steps: the manager builds the
        // command for the given type, then the authentication and serial numbers are set.
        RaidScan raidscan = this.manager.createRaidScan(this.instance, this.horccAuthUid, type);
        raidscan.setCipherAuthentication(auth);
        raidscan.setVdkcSerialNumber(vdkcSerialNumber);
        return raidscan;
    }

    @Override
    public PairDisplay createPairDisplay(String type) {
        PairDisplay pairdisplay = this.manager.createPairDisplay(this.instance, this.horccAuthUid, type);
        pairdisplay.setCipherAuthentication(auth);
        pairdisplay.setVdkcSerialNumber(vdkcSerialNumber);
        return pairdisplay;
    }

    @Override
    public PairCreate createPairCreate(String type) {
        PairCreate paircreate = this.manager.createPairCreate(this.instance, this.horccAuthUid, type);
        paircreate.setCipherAuthentication(auth);
        paircreate.setVdkcSerialNumber(vdkcSerialNumber);
        return paircreate;
    }

    @Override
    public PairSplit createPairSplit(String type) {
        // The split command gets the same authentication and serial numbers as the create and
        // resync commands, so both sides of a pair operation use one cipher setup.
        PairSplit pairSplit = this.manager.createPairSplit(this.instance, this.horccAuthUid, type);
        pairSplit.setCipherAuthentication(auth);
        pairSplit.setVdkcSerialNumber(vdkcSerialNumber);
        return pairSplit;
    }

    @Override
    public PairEvtWait createPairEvtWait(String type) {
        PairEvtWait pairEvtWait = this.manager.createPairEvtWait(this.instance, this.horccAuthUid, type);
        pairEvtWait.setCipherAuthentication(auth);
        pairEvtWait.setVdkcSerialNumber(vdkcSerialNumber);
        return pairEvtWait;
    }

    @Override
    public PairResync createPairResync(String type) {
        PairResync pairResync = this.manager.createPairResync(this.instance, this.horccAuthUid, type);
        pairResync.setCipherAuthentication(auth);
        pairResync.setVdkcSerialNumber(vdkcSerialNumber);
        return pairResync;
    }

    @Override
    public PairVolChk createPairVolChk(String type) {
        PairVolChk pairVolChk = this.manager.createPairVolChk(this.instance, this.horccAuthUid, type);
        pairVolChk.setCipherAuthentication(auth);
        pairVolChk.setVdkcSerialNumber(vdkcSerialNumber);
        return pairVolChk;
    }

    @Override
    public RaidQry createRairQry() {
        // Takes no type argument, like createRaidCfg; the name createRairQry is the overriding
        // signature, so @Override requires it to match the superclass method.
        RaidQry raidQry = this.manager.createRaidQry(this.instance, this.horccAuthUid);
        raidQry.setCipherAuthentication(auth);
        raidQry.setVdkcSerialNumber(vdkcSerialNumber);
        return raidQry;
    }
}
