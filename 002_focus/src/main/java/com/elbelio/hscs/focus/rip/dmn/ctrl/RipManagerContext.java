package com.elbelio.hscs.focus.rip.dmn.ctrl;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.ctrl.GumController;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.RaidManagerController;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.RmiApiController;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobController;
import com.elbelio.hscs.focus.rip.fw.db.ctrl.DatabaseController;

/**
 * [Class Summary]<br>
 * RipManagerの各コントローラのコンテキスト情報を保持するクラス。<br>
 * [Method Summary]<br>
 * 本クラスのインスタンス変数取得
 */
public class RipManagerContext {

    /** 環境設定 */
    private RipEnvironment env;

    /** DB 制御 Controller */
    private DatabaseController db;

    /** RAID Manager Controller */
    private RaidManagerController rm;

    /** RMI API Controller */
    private RmiApiController rmi;

    /** Job Manager Controller */
    private JobController job;

    /** GUM API Controller */
    private GumController gum;

    /**
     * Constructor.
     * 
     * @param env RipEnvironment
     * @param db DatabaseController
     * @param rm RaidManagerController
     * @param rmi RmiApiController
     * @param job JobController
     * @param gum GumController
     */
    public RipManagerContext(RipEnvironment env, DatabaseController db, RaidManagerController rm,
        RmiApiController rmi, JobController job, GumController gum) {
        // Each reference is stored as given, with no null check, so a controller passed as null is
        // returned as null by its getter.
        this.env = env;
        this.db = db;
        this.rm = rm;
        this.rmi = rmi;
        this.job = job;
        this.gum = gum;
    }

    /**
     * RipEnvironment取得.
     * 
     * @return RipEnvironment
     */
    public RipEnvironment getEnv() {
        // Every getter returns the same instance held since construction; callers share that
        // controller and see any state it changes.
        return env;
    }

    /**
     * DatabaseController取得.
     * 
     * @return DatabaseController
     */
    public DatabaseController getDbCtrl() {
        return db;
    }

    /**
     * RaidManagerController取得.
     * 
     * @return RaidManagerController
     */
    public RaidManagerController getRaidManagerCtrl() {
        return rm;
    }

    /**
     * RmiApiController取得.
     * 
     * @return RmiApiController
     */
    public RmiApiController getRmiApiCtrl() {
        return rmi;
    }

    /**
     * JobController取得.
     * 
     * @return JobController
     */
    public JobController getJobCtrl() {
        return job;
    }

    /**
     * GumController取得.
     * 
     * @return GumController
     */
    public GumController getGumController() {
        return gum;
    }

}
