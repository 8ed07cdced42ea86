/*
 * Issues a single raidcfg set ldev command that applies the zpd operation to one logical device
 * selected with -pldev. Unlike the create and delete jobs, it does not call setIsUsedCommandStatus
 * or poll the device state. Errors carrying an SSB pair are rethrown, others become a
 * RestException, and on success the id is returned as a one-element list.
 */
package com.elbelio.hscs.focus.rip.rest.handler.ldev.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.Arrays;
import java.util.List;

/**
 * Ldev zero page discard job
 *
 */
public class DiscardZeroPageLdevJob extends DefaultJob {

    /**
     * Set through setup, passed as the -pldev value and echoed back in the result.
     */
    private String ldevId;
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(DiscardZeroPageLdevJob.class);

    public DiscardZeroPageLdevJob(String resoruceType, RipManagerContext rip, Authentication auth, RestQuery query) {
        super(resoruceType, rip, auth, query);
    }

    public void setup(String ldevId) {
        this.ldevId = ldevId;
    }

    /**
     * executeJob.
     * @param context
     * @return List<String>
     * @throws RipException
     */
    @Override
    public List<String> executeJob(JobContext context) throws RipException {
        final String METHOD_NAME = "executeJob";
        Object[] logParam = { "JobContext=" + context };
        // Paired with endMethod in the finally block, so the end is logged on success and on every
        // exception path.
        logger.beginMethod(METHOD_NAME, logParam);

        Boolean isThrowed = false;
        LogMsg msg = null;
        int statusCode = 0;
        String operationType = "zpd";

        try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
            // No polling follows, so the job ends as soon as this command returns.
            session.createRaidCfg().set("ldev", "-psts", operationType, "-pldev", ldevId).execute(new int[] { 0 });
        } catch (RaidManagerException e) {
            /** Exception Handling */
            LdevMsgIdSelector ldevMsgIdSelector = new LdevMsgIdSelector(e);

            SsbCode ssbCode = e.getSsbCode();
            // SSB errors propagate unchanged, and isThrowed stops the finally block from wrapping
            // them.
            if ((e.getSsbCode() != null) && (ssbCode.getSsb1() != null) && (ssbCode.getSsb2() != null)) {
                isThrowed = true;
                throw e;
            } else {
                ldevMsgIdSelector.errCodeAnalizer();
                msg = ldevMsgIdSelector.getMsg();
                statusCode = StatusCodeAnalyser.getHttpStatusCode(ldevMsgIdSelector.getErrorCode());
            }
        } finally {
            logger.endMethod(METHOD_NAME);
            // Only the branch without an SSB pair sets msg, so only those errors become a
            // RestException with the mapped HTTP status.
            if (!isThrowed && msg != null) {
                throw new RestException(statusCode, msg);
            }
        }

        // A null id yields a null result rather than an empty list.
        return (ldevId != null) ? Arrays.asList(ldevId) : null;
    }
}
