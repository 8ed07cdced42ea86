/*
 * Changes a parity group's accelerated compression setting over a storage command channel, then
 * waits until the new setting can be read back. The caller passes the target through setup before
 * executeJob runs. executeJob opens a channel and issues the raid configuration commands. It then
 * polls the parity group through GetParityGroupLogic until the reported flag matches the requested
 * value, and returns a list holding just the parity group id. Command failures whose SSB code
 * lacks either part become a RestException with a mapped HTTP status; those with both parts
 * propagate unchanged.
 */
package com.elbelio.hscs.focus.rip.rest.handler.paritygroup.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.base.TimeWatch;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.enums.DriveSpareConversionEnum;
import com.elbelio.hscs.focus.rip.rest.handler.paritygroup.util.ParityGroupUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.ParityGroup;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.Arrays;
import java.util.List;

/**
 * REST Execution Job class for Modify Parity Groups
 * 
 */
public class ModifyParityGroupJob extends DefaultJob {

      /**
       * Holds the parity group id and the requested compression value; it is null until setup is
       * called, so executeJob needs setup first.
       */
      private ModifyParityGroupTemplate template;

      /**
       * Start point for the polling time limit, replaced by a new TimeWatch at the start of every
       * polling run.
       */
      private TimeWatch timeWatch = null;

    /** Query */
    private RestQuery query = null;
    /** Logger inner object */
    private static ICommonLogger logger = CommonLoggerFactory
            .getLogger(ModifyParityGroupJob.class);
    /**
     * Creates Modify Parity Group Job instance
     * 
     * @param resoruceType
     * @param rip
     * @param auth
     * @param query
     */
    public ModifyParityGroupJob(String resoruceType, RipManagerContext rip,
            Authentication auth, RestQuery query) {
        super(resoruceType, rip, auth, query);
        // Kept here because each polling read passes this same query to GetParityGroupLogic.
        this.query = query;
        setIsUsedCommandStatus(true);
    }

    /**
     * @param template
     *            ModifyParityGroupTemplate instance
     */
    public void setup(ModifyParityGroupTemplate template) {
        this.template = template;
    }

    @Override
    public List<String> executeJob(JobContext context) throws RipException {
        String METHOD_NAME = "executeJob";
        Object[] logParam = { "JobContext=" + context };
        logger.beginMethod(METHOD_NAME, logParam);

        List<String> pgIdAfterMonitor = null;
        LogMsg msg = null;
        int statusCode = 0;
        // The channel is closed by try-with-resources before the catch block runs, so the error
        // mapping below works without an open session.
        try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
            executeRaidConfigCommands(session);
            pgIdAfterMonitor = getPgIdAfterMonitoringOperation(session);

        } catch (RaidManagerException e) {
            ParityGroupMsgIdSelector parityGroupMsgIdSelector = new ParityGroupMsgIdSelector(
                    e);
            SsbCode ssbCode = e.getSsbCode();
            // An exception whose SSB code has both parts set is rethrown as is; only the others
            // are mapped to a message and status below.
            if (e.getSsbCode() != null && ssbCode.getSsb1() != null
                    && ssbCode.getSsb2() != null) {
                throw e;
            }
            parityGroupMsgIdSelector.errCodeAnalizer();
            msg = parityGroupMsgIdSelector.getMsg();
            statusCode = StatusCodeAnalyser.getHttpStatusCode(
                    parityGroupMsgIdSelector.getErrorCode());
        } finally {
            // msg is set only in the catch path, so this throw replaces the normal return with a
            // RestException carrying the mapped status; on success it stays null and the method
            // returns the polled id list.
            if (msg != null)
                throw new RestException(statusCode,
                        msg);
            logger.endMethod(METHOD_NAME);

        }
        return pgIdAfterMonitor;
    }

    private void executeRaidConfigCommands(final IChannel session)
            throws RaidManagerException {

        // The rgrp change sits between ssb set calls, with an ssb query right after it; all four
        // calls run in this order on the same session.
        session.createRaidCfg().set("ssb").execute(0);

        // The template's compression string is passed as given after -pifc, and the same string is
        // later compared with the polled state, so both steps rely on the same form.
        final String[] modifyPGArgList = { "-prgrp",
                template.getParityGroupId(), "-pifc",
                template.getAcceleratedCompression() };

        session.createRaidCfg().set("rgrp", (Object[]) modifyPGArgList).execute(0);

        session.createRaidCfg().query("ssb").execute(0);
        session.createRaidCfg().set("ssb").execute(0);
    }
    /**
     * Poll the Parity Group until its accelerated compression setting matches
     * the requested value
     * 
     * @throws RipException
     */
    private List<String> getPgIdAfterMonitoringOperation(final IChannel session)
            throws RipException {

        timeWatch = new TimeWatch();

        final String parityGroupId = template.getParityGroupId();
        boolean isAcceleratedCompressionChanged = false;

        GetParityGroupLogic getPgLogicObj = ParityGroupUtil
                .getParityGroupLogicInstance();
        ParityGroup pgObj = null;
        // Each pass checks the time limit first and then re-reads the parity group, so the loop
        // ends either with a matching value or with a RipException carrying the timeout message.
        do {

            if (hasReachedMaxTime()) {
                LogMsg msg = RipMessage.get().DMN_RMCLI_EX_EWSTOT();
                throw new RipException(msg);
            }
            pgObj = getPgLogicObj.getParityGroup(rip, query, parityGroupId,
                        false);
            if (isAcceleratedCompressionChanged(
                    pgObj.getIsAcceleratedCompressionEnabled())) {
                    isAcceleratedCompressionChanged = true;
                }
        } while (!isAcceleratedCompressionChanged);

    return Arrays.asList(parityGroupId);
    }

    private boolean isAcceleratedCompressionChanged(
            boolean isAcceleratedCompressionEnabled) {
        // Maps the reported boolean to the enum constant name; for example, true gives "y", which
        // equals a requested "y" and ends polling, while requested text other than the two names
        // never matches.
        String acceleratedCompresion = isAcceleratedCompressionEnabled
                ? DriveSpareConversionEnum.y.name()
                : DriveSpareConversionEnum.n.name();
        if (acceleratedCompresion.equals(template.getAcceleratedCompression()))
            return true;
        return false;
    }

    /**
     * check whether time has reached maximum
     * 
     * @return true if the elapsed monitoring time exceeds the limit, otherwise
     *         false
     */
    private boolean hasReachedMaxTime() {
        // With integer division by 1000, 60 and 24, the quotient exceeds 24 only when it reaches
        // 25, so the stop value must reach 36,000,000 before polling gives up.
        long difftime = this.timeWatch.stop() / 1000L / 60L / 24L;
        if (difftime > 24L) {
            return true;
        }
        return false;
    }
}
