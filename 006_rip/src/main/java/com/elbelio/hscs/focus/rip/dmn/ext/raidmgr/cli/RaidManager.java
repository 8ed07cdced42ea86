/*
 * Builds command objects for a given RaidManagerInstance, handing each one the same RaidManagerEnv
 * that this factory holds. Most factory methods only forward their arguments to a constructor.
 * createRaidCom picks its implementation from a flag on the env. The HorcmStart and HorcmShutdown
 * builders also attach the storage entity given to this factory.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerInstance;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cvt.ConvertedRaidCom;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cvt.PureRaidCom;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cvt.RaidComToRaidCfgConverter;

public class RaidManager {
    private final RaidManagerEnv env;
    /**
     * Used only by createRaidCom, and only when the env reports raidcom as disabled.
     */
    private final RaidComToRaidCfgConverter converter;
    /**
     * Read only by createHorcmStart and createHorcmShutdown, which attach it to the objects they
     * build.
     */
    private final StorageEntity storage;

    public RaidManager(RaidManagerEnv env, RaidComToRaidCfgConverter converter, StorageEntity storage) {
        super();
        this.env = env;
        this.converter = converter;
        this.storage = storage;
    }

    public RaidCfg createRaidCfg(RaidManagerInstance instance, String horccAuthUid) {
        return new RaidCfg(this.env, instance, horccAuthUid);
    }

    /**
     * Same as the two-argument overload, but also passes the session string on to the RaidCfg.
     */
    public RaidCfg createRaidCfg(RaidManagerInstance instance, String horccAuthUid, String horccSession) {
        return new RaidCfg(this.env, instance, horccAuthUid, horccSession);
    }

    public RaidCom createRaidCom(RaidManagerInstance instance, String horccAuthUid, String type) {
        // Both branches return a RaidCom built from the same instance, auth UID and type. Only the
        // disabled branch receives the converter, so callers get a RaidCom either way and never
        // see which class they were given.
        if (this.env.isRaidComEnabled()) {
            return new PureRaidCom(this.env, instance, horccAuthUid, type);
        }
        else {
            return new ConvertedRaidCom(this.converter, this.env, instance, horccAuthUid, type);
        }
    }

    public RaidScan createRaidScan(RaidManagerInstance instance, String horccAuthUid, String type) {
        return new RaidScan(this.env, instance, horccAuthUid, type);
    }

    public HorcmStart createHorcmStart(RaidManagerInstance instance) {
        HorcmStart horcmStart = new HorcmStart(this.env, instance);
        // The storage is set after construction rather than passed to the constructor, so the
        // object is complete only once this setter has run.
        horcmStart.setLocalStorage(this.storage);
        return horcmStart;
    }

    public HorcmShutdown createHorcmShutdown(RaidManagerInstance instance) {
        HorcmShutdown horcmShutdown = new HorcmShutdown(this.env, instance);
        horcmShutdown.setLocalStorage(this.storage);
        return horcmShutdown;
    }

    public PairDisplay createPairDisplay(RaidManagerInstance instance, String horccAuthUid, String type) {
        return new PairDisplay(this.env, instance, horccAuthUid, type);
    }

    public PairCreate createPairCreate(RaidManagerInstance instance, String horccAuthUid, String type) {
        return new PairCreate(this.env, instance, horccAuthUid, type);
    }

    public PairSplit createPairSplit(RaidManagerInstance instance, String horccAuthUid, String type) {
        return new PairSplit(this.env, instance, horccAuthUid, type);
    }

    public PairEvtWait createPairEvtWait(RaidManagerInstance instance, String horccAuthUid, String type) {
        return new PairEvtWait(this.env, instance, horccAuthUid, type);
    }

    public PairResync createPairResync(RaidManagerInstance instance, String horccAuthUid, String type) {
        return new PairResync(this.env, instance, horccAuthUid, type);
    }

    public PairVolChk createPairVolChk(RaidManagerInstance instance, String horccAuthUid, String type) {
        return new PairVolChk(this.env, instance, horccAuthUid, type);
    }

    /**
     * Unlike the pair and scan commands, RaidQry takes no type argument.
     */
    public RaidQry createRaidQry(RaidManagerInstance instance, String horccAuthUid) {
        return new RaidQry(this.env, instance, horccAuthUid);
    }
}
