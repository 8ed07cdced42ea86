/*
 * Builds a `raidcom` invocation for one RAID manager instance by recording environment entries and
 * numbered command-line pieces through the inherited `RaidCom` helpers. The constructor fixes the
 * auth user variable and the instance flag. Each verb method then records its verb and resource
 * under slot 10 and any options under slot 11. Each method returns `this`, so calls can be chained
 * on one object.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cvt;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidCom;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerInstance;

public class PureRaidCom extends RaidCom {

    public PureRaidCom(RaidManagerEnv raidMgrEnv, RaidManagerInstance raidMgrInstance, String horccAuthUid, String type) {
        // The executable name passed up is the literal `raidcom`, which
        // `RaidComToRaidCfgConverter.convertCommandLine` later looks for when it rewrites the
        // executable.
        super(raidMgrEnv, raidMgrInstance, "raidcom");

        addEnv("HORCC_AUTH_UID", horccAuthUid);
        // The flag joins `type` directly with the instance id with no separator. For example, type
        // "H" and instance id 3 give "-IH3", recorded under slot 100.
        addCommandLine(100, "-I" + type + raidMgrInstance.getInstanceId());
    }

    @Override
    public RaidCom login() {
        // Login and logout record their flag under slot 0. The verb methods below record under
        // slots 10 and 11.
        addCommandLine(0, "-login");
        return this;
    }

    @Override
    public RaidCom logout() {
        addCommandLine(0, "-logout");
        return this;
    }

    @Override
    public RaidCom get(String resoruce, Object... options) {
        // Every verb method below follows this pattern: the verb word and resource go under slot
        // 10, and the varargs options go under slot 11.
        addCommandLine(10, "get", resoruce);

        // With no options nothing is recorded under slot 11, so a bare call such as `get("ldev")`
        // carries only the verb and resource.
        if (options.length != 0) {
            addCommandLine(11, options);
        }

        return this;
    }

    @Override
    public RaidCom modify(String resoruce, Object... options) {
        addCommandLine(10, "modify", resoruce);

        if (options.length != 0) {
            addCommandLine(11, options);
        }

        return this;
    }

    @Override
    public RaidCom add(String resoruce, Object... options) {
        addCommandLine(10, "add", resoruce);

        if (options.length != 0) {
            addCommandLine(11, options);
        }

        return this;
    }

    @Override
    public RaidCom map(String resoruce, Object... options) {
        addCommandLine(10, "map", resoruce);

        if (options.length != 0) {
            addCommandLine(11, options);
        }

        return this;
    }

    @Override
    public RaidCom unmap(String resoruce, Object... options) {
        addCommandLine(10, "unmap", resoruce);

        if (options.length != 0) {
            addCommandLine(11, options);
        }

        return this;
    }

    @Override
    public RaidCom delete(String resoruce, Object... options) {
        addCommandLine(10, "delete", resoruce);

        if (options.length != 0) {
            addCommandLine(11, options);
        }

        return this;
    }

    @Override
    public RaidCom lock(String resoruce, Object... options) {
        addCommandLine(10, "lock", resoruce);

        if (options.length != 0) {
            addCommandLine(11, options);
        }

        return this;
    }

    @Override
    public RaidCom unlock(String resoruce, Object... options) {
        addCommandLine(10, "unlock", resoruce);

        if (options.length != 0) {
            addCommandLine(11, options);
        }

        return this;
    }

    @Override
    public RaidCom initialize(String resoruce, Object... options) {
        addCommandLine(10, "initialize", resoruce);

        if (options.length != 0) {
            addCommandLine(11, options);
        }

        return this;
    }

    @Override
    public RaidCom extend(String resoruce, Object... options) {
        addCommandLine(10, "extend", resoruce);

        if (options.length != 0) {
            addCommandLine(11, options);
        }

        return this;
    }

    @Override
    public RaidCom reset(String resoruce, Object... options) {
        addCommandLine(10, "reset", resoruce);

        if (options.length != 0) {
            addCommandLine(11, options);
        }

        return this;
    }

    @Override
    public RaidCom set(String resoruce, Object... options) {
        addCommandLine(10, "set", resoruce);

        if (options.length != 0) {
            addCommandLine(11, options);
        }

        return this;
    }

    @Override
    public RaidCom getCommandStatus(String option) {
        // Records the word "get" followed by `option` under slot 10. It takes a single argument
        // and records nothing under slot 11.
        addCommandLine(10, "get", option);

        return this;
    }

    @Override
    public RaidCom rename(String resoruce, Object... options) {
        addCommandLine(10, "rename", resoruce);

        if (options.length != 0) {
            addCommandLine(11, options);
        }

        return this;
    }

}
