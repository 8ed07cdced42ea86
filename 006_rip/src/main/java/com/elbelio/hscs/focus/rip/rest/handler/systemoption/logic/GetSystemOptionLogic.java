/*
 * Reads the storage's system options. It runs the "sysop" query over a general channel opened with
 * the caller's authentication, parses the output into a CliSystemOpt, and maps that onto the REST
 * SystemOption model. The channel is closed by try-with-resources before the conversion runs. A
 * RaidManagerException goes to RestExceptionUtil.throwException, and a missing parse result ends
 * in Assert.fail.
 */
package com.elbelio.hscs.focus.rip.rest.handler.systemoption.logic;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.enums.SystemOptionCC;
import com.elbelio.hscs.focus.rip.dmn.enums.SystemOptionDS;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliSystemOpt;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.cli.CliLineResultParser;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.utils.RestExceptionUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.SystemOption;

/**
 * Rip GetSystemOptionLogic
 */
public class GetSystemOptionLogic {

    /**
     * get An instance of system option.
     * 
     * @param rip
     * @param auth
     * @return SystemOption
     * @throws RipException
     */
    public SystemOption getSystemOption(RipManagerContext rip, Authentication auth) throws RipException {

        CliSystemOpt cliSystemOpt = null;
        // The channel is closed when this block exits, whether the command succeeds or throws.
        try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
            // Execute CLI: "sysop"
            cliSystemOpt = executeCliGetSystemOpt(session);

        } catch (RaidManagerException e) {
            // If this call returned instead of throwing, cliSystemOpt would still be null and the
            // check below would reach Assert.fail.
            RestExceptionUtil.throwException(e);
        }
        // Guards the conversion, which would otherwise call getters on a null object.
        if (cliSystemOpt == null) {
            Assert.fail();
        }


        // Convert CliSystemOpt to SystemOption
        SystemOption systemOption = convertCliSoToSystemOption(cliSystemOpt);

        return systemOption;
    }


    /**
     * executeCliGetSystemOpt
     * 
     * @param session
     * @return CliSystemOpt instance
     * @throws RaidManagerException
     */
    private CliSystemOpt executeCliGetSystemOpt(IChannel session) throws RaidManagerException {
        // The mapping built from the CliSystemOpt class decides which output fields the parser
        // copies into which properties.
        CliFieldMapping.CliJavaMapping<CliSystemOpt> pathDefs = CliFieldMapping.createCliJavaMapping(CliSystemOpt.class);
        CliLineResultParser<CliSystemOpt> stdout = new CliLineResultParser<>(pathDefs);

        session.createRaidCfg().query("sysop") //$NON-NLS-1$
                .execute(stdout, new int[]{0});
        // The parsed object can be null, for example when no output was matched; the caller checks
        // for this.
        return stdout.getResources();
    }

    /**
     * convertCliSoToSystemOption
     * 
     * @param cliSystemOpt CliSystemOpt instance.
     * @return SystemOption instance
     */
    private SystemOption convertCliSoToSystemOption(CliSystemOpt cliSystemOpt) {
        SystemOption systemOption = new SystemOption();

        // Null fields are left unset on SystemOption rather than given a default.
        if (cliSystemOpt.getDiskCopyPace() != null) {
            systemOption.setDiskCopyPace(cliSystemOpt.getDiskCopyPace().getDisplayName());
        }
        // Both flags are always set. Only ENABLE gives true; any other constant or null gives
        // false, and comparing with == cannot throw on null.
        if (cliSystemOpt.getIsCorrectionCopyEnabled() == SystemOptionCC.ENABLE) {
            systemOption.setIsCorrectionCopyEnabled(true);
        } else {
            systemOption.setIsCorrectionCopyEnabled(false);
        }
        if (cliSystemOpt.getIsDynamicSparingEnabled() == SystemOptionDS.ENABLE) {
            systemOption.setIsDynamicSparingEnabled(true);
        } else {
            systemOption.setIsDynamicSparingEnabled(false);
        }
        if (cliSystemOpt.getLinkFailureThreshold() != null) {
            // The threshold is copied as it is, while the copy pace and spare disk recover values
            // are turned into their display names.
            systemOption.setLinkFailureThreshold(cliSystemOpt.getLinkFailureThreshold());
        }
        if (cliSystemOpt.getSpareDiskRecover() != null) {
            systemOption.setSpareDiskRecoverMode(cliSystemOpt.getSpareDiskRecover().getDisplayName());
        }

        return systemOption;
    }
}
