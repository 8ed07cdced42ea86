/*
 * Turns a ModifyLdevTemplate into ldev setting commands sent through an IChannel's createRaidCfg
 * builder, with one static method per kind of change. Each method reads only the template fields
 * it needs, assembles the option words, puts the target LDEV after -pldev and runs one set call.
 * executeModifyDrdCmd is the exception: it wraps its setting in SSB set and query calls. Callers
 * choose which methods to run and in what order, and no state is kept between calls.
 */
package com.elbelio.hscs.focus.rip.rest.handler.ldev.logic;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.fw.base.RipException;

import java.util.ArrayList;
import java.util.List;

public class ModifyLdevUtils {

    /**
     * Builds the tiering policy arguments: a null tier level gives -psts tre, otherwise -psts tpr
     * plus the level. For tierLevel "1" with rates given, the list becomes -psts, tpr, 1, tier1
     * max, tier1 min, tier3 max, tier3 min, -pldev, id. tierParametersNotSpecified is unboxed, so
     * it must not be null.
     */
    public static void executeRelocationOrTieringPolicyCmd(IChannel session, ModifyLdevTemplate template,
            Boolean tierParametersNotSpecified, int executionCount) throws RipException {
        List<String> commandList = new ArrayList<String>();
        String[] commandListArray = null;

        String ldevId = template.getLdevId();
        String tierLevel = template.getTierLevel();
        String tier1AllocationRateMax = template.getTier1AllocationRateMax();
        String tier1AllocationRateMin = template.getTier1AllocationRateMin();
        String tier3AllocationRateMax = template.getTier3AllocationRateMax();
        String tier3AllocationRateMin = template.getTier3AllocationRateMin();

        commandList.add("-psts");
        if (tierLevel == null) {
            commandList.add("tre");
        }
        else {
            commandList.add("tpr");
            commandList.add(tierLevel);
        }
        if (!tierParametersNotSpecified) {
            commandList.add(tier1AllocationRateMax);
            commandList.add(tier1AllocationRateMin);
            commandList.add(tier3AllocationRateMax);
            commandList.add(tier3AllocationRateMin);
        }
        commandList.add("-pldev");
        commandList.add(ldevId);

        commandListArray = commandList.toArray(new String[commandList.size()]);
        session.createRaidCfg().set("ldev", (Object[]) commandListArray).execute(new int[]{0});
    }

    /**
     * Sends the fixed arguments -psts trd -pldev id, and only the LDEV ID comes from the template.
     */
    public static void executeRelocationDisableCmd(IChannel session, ModifyLdevTemplate template, int executionCount)
            throws RipException {
        List<String> commandList = new ArrayList<String>();
        String[] commandListArray = null;

        String ldevId = template.getLdevId();

        commandList.add("-psts");
        commandList.add("trd");
        commandList.add("-pldev");
        commandList.add(ldevId);

        commandListArray = commandList.toArray(new String[commandList.size()]);
        session.createRaidCfg().set("ldev", (Object[]) commandListArray).execute(new int[]{0});

    }

    public static void executeNewPageAllocationCmd(IChannel session, ModifyLdevTemplate template, int executionCount)
            throws RipException {
        List<String> commandList = new ArrayList<String>();
        String[] commandListArray = null;

        String ldevId = template.getLdevId();
        String tierLevelForNewPageAllocation = template.getTierLevelForNewPageAllocation();

        commandList.add("-psts");
        commandList.add("tal");
        // toUpperCase uses the default locale and throws NullPointerException when no tier level
        // for new page allocation was set.
        commandList.add(tierLevelForNewPageAllocation.toUpperCase());
        commandList.add("-pldev");
        commandList.add(ldevId);

        commandListArray = commandList.toArray(new String[commandList.size()]);
        session.createRaidCfg().set("ldev", (Object[]) commandListArray).execute(new int[]{0});

    }

    public static void executeFullAllocationCmd(IChannel session, ModifyLdevTemplate template, int executionCount)
            throws RipException {
        List<String> commandList = new ArrayList<String>();
        String[] commandListArray = null;

        String ldevId = template.getLdevId();
        Boolean isFullAllocationEnabled = template.getIsFullAllocationEnabled();

        commandList.add("-psts");
        // Unboxing means a null flag throws NullPointerException; true maps to ape and false to
        // apd.
        if (isFullAllocationEnabled) {
            commandList.add("ape");
        }
        else {
            commandList.add("apd");
        }
        commandList.add("-pldev");
        commandList.add(ldevId);

        commandListArray = commandList.toArray(new String[commandList.size()]);
        session.createRaidCfg().set("ldev", (Object[]) commandListArray).execute(new int[]{0});

    }

    public static void executeModifyLabelCmd(IChannel session, ModifyLdevTemplate template, int executionCount)
            throws RipException {

        String ldevId = template.getLdevId();
        String label = template.getLabel();

        // Unlike the list-building methods, the arguments are passed directly because their count
        // never changes.
        session.createRaidCfg().set("ldev", "-pldev", ldevId, "-pname", label).execute(
                new int[]{0});

    }

    public static void executeModifyDrdCmd(IChannel session, ModifyLdevTemplate template, int executionCount)
            throws RipException {

        String ldevId = template.getLdevId();
        String dataReductionMode = template.getDataReductionMode();

        // The SSB is set before the change so the later query reads the result of this DRD setting
        // alone, and it is set again afterwards to leave it reset. ShredLdevJob uses the same set,
        // command, query, set order.
        session.createRaidCfg().set("ssb").execute(new int[]{0});
        // set the DRD mode
        session.createRaidCfg().set("ldev", "-pldev", ldevId, "-pdrd",
                dataReductionMode).execute(new int[]{0});
        session.createRaidCfg().query("ssb").execute(new int[]{0});
        session.createRaidCfg().set("ssb").execute(new int[]{0});

    }
}
