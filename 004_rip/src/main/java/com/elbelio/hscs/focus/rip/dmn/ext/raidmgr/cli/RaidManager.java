package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerInstance;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cvt.ConvertedRaidCom;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cvt.PureRaidCom;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cvt.RaidComToRaidCfgConverter;

/**
 * RAID Manager top class.<br>
 */
public class RaidManager {

    /**
     * The env, converter and storage given at construction are shared by every object this factory
     * creates.
     */
    private RaidManagerEnv env;
    private RaidComToRaidCfgConverter converter;
    private StorageEntity storage;

    /**
     * <b>Constructor:</b><br>
     * Construct with RAID manager library environment, converter and / or StorageEntity<br>
     * @param env RAID manager library environment
     * @param converter converter
     * @param storage StorageEntity
     */
    public RaidManager(RaidManagerEnv env, RaidComToRaidCfgConverter converter, StorageEntity storage) {
        this.env = env;
        this.converter = converter;
        this.storage = storage;
    }

    /**
     * <b>Factory: RaidCfg</b><br>
     * Get a instance of RaidCfg<br>
     * @param inst RAID Manager instance class
     * @return RaidCfg
     */
    public RaidCfg createRaidCfg(RaidManagerInstance inst, String horcc_auth_uid) {
        // RaidCfg takes only the auth uid, with no auth key, as RaidQry does.
        return new RaidCfg(env, inst, horcc_auth_uid);
    }

    /**
     * <b>Factory: RaidCom</b><br>
     * Get a instance of RaidCom<br>
     * @param inst RAID Manager instance class
     * @return RaidCom
     */
    public RaidCom createRaidCom(RaidManagerInstance inst, String horcc_auth_uid, String horcc_authKey_uid) {
        // When RAID Com is enabled in the environment, commands go straight through PureRaidCom.
        // Otherwise ConvertedRaidCom is returned, passed the converter from the constructor, so
        // that converter must be set when RAID Com is disabled.
        if (env.isRaidComEnabled() == true) {
            return new PureRaidCom(env, inst, horcc_auth_uid, horcc_authKey_uid);
        } else {
            return new ConvertedRaidCom(converter, env, inst, horcc_auth_uid, horcc_authKey_uid);
        }
    }

    /**
     * <b>Factory: RaidScan</b><br>
     * Get a instance of RaidScan<br>
     * @param inst RAID Manager instance class
     * @return RaidScan
     */
    public RaidScan createRaidScan(RaidManagerInstance inst, String horcc_auth_uid, String horcc_authKey_uid) {
        return new RaidScan(env, inst, horcc_auth_uid, horcc_authKey_uid);
    }

    /**
     * <b>Factory: HorcmStart</b><br>
     * Get a instance of HorcmStart<br>
     * @param inst RAID Manager instance class
     * @return HorcmStart
     */
    public HorcmStart createHorcmStart(RaidManagerInstance inst) {
        // Only HorcmStart and HorcmShutdown are given the local StorageEntity; they take no auth
        // uid or key, unlike the other factories.
        HorcmStart horcmStart = new HorcmStart(env, inst);
        horcmStart.setLocalStorage(storage);
        return horcmStart;
    }

    /**
     * <b>Factory: HorcmShutdown</b><br>
     * Get a instance of HorcmShutdown<br>
     * @param inst RAID Manager instance class
     * @return HorcmShutdown
     */
    public HorcmShutdown createHorcmShutdown(RaidManagerInstance inst) {
        // Receives the same local storage as HorcmStart, so start and shutdown act on the same
        // StorageEntity.
        HorcmShutdown horcmShutdown = new HorcmShutdown(env, inst);
        horcmShutdown.setLocalStorage(storage);
        return horcmShutdown;
    }

    /**
     * <b>Factory: PairDisplay</b><br>
     * Get a instance of PairDisplay<br>
     * @param inst RAID Manager instance class
     * @return PairDisplay
     */
    public PairDisplay createPairDisplay(RaidManagerInstance inst, String horcc_auth_uid, String horcc_authKey_uid) {
        return new PairDisplay(env, inst, horcc_auth_uid, horcc_authKey_uid);
    }

    /**
     * <b>Factory: PairCreate</b><br>
     * Get a instance of PairCreate<br>
     * @param inst RAID Manager instance class
     * @return PairCreate
     */
    public PairCreate createPairCreate(RaidManagerInstance inst, String horcc_auth_uid, String horcc_authKey_uid) {
        return new PairCreate(env, inst, horcc_auth_uid, horcc_authKey_uid);
    }

    /**
     * <b>Factory: PairSplit</b><br>
     * Get a instance of PairSplit<br>
     * @param inst RAID Manager instance class
     * @return PairSplit
     */
    public PairSplit createPairSplit(RaidManagerInstance inst, String horcc_auth_uid, String horcc_authKey_uid) {
        return new PairSplit(env, inst, horcc_auth_uid, horcc_authKey_uid);
    }

    /**
     * <b>Factory: PairEvtWait</b><br>
     * Get a instance of PairEvtWait<br>
     * @param inst RAID Manager instance class
     * @return PairEvtWait
     */
    public PairEvtWait createPairEvtWait(RaidManagerInstance inst, String horcc_auth_uid,
            String horcc_authKey_uid) {
        return new PairEvtWait(env, inst, horcc_auth_uid, horcc_authKey_uid);
    }

    /**
     * <b>Factory: PairResync</b><br>
     * Get a instance of PairResync<br>
     * @param inst RAID Manager instance class
     * @return PairResync
     */
    public PairResync createPairResync(RaidManagerInstance inst, String horcc_auth_uid, String horcc_authKey_uid) {
        return new PairResync(env, inst, horcc_auth_uid, horcc_authKey_uid);
    }

    /**
     * <b>Factory: PairVolChk</b><br>
     * Get a instance of PairVolChk<br>
     * @param inst RAID Manager instance class
     * @return PairVolChk
     */
    public PairVolChk createPairVolChk(RaidManagerInstance inst, String horcc_auth_uid, String horcc_authKey_uid) {
        return new PairVolChk(env, inst, horcc_auth_uid, horcc_authKey_uid);
    }

    /**
     * <b>Factory: RaidQry</b><br>
     * Get a instance of RaidQry<br>
     * @param inst RAID Manager instance class
     * @return RaidQry
     */
    public RaidQry createRaidQry(RaidManagerInstance inst, String horcc_auth_uid) {
        return new RaidQry(env, inst, horcc_auth_uid);
    }

}
