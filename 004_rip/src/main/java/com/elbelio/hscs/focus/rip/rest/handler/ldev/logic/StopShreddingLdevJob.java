/*
 * Stops LDEV shredding as a job. executeJob writes the template's operation type for the LDEV,
 * then polls its state through GetLdevLogic every 15 seconds until the operation type is no longer
 * shrd. Unlike ShredLdevJob, no SSB set or query surrounds the write, and the pattern is never
 * sent. setup must run before executeJob, because the template is used without a null check. The
 * timeout, interrupt and error handling match ShredLdevJob.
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
import com.elbelio.hscs.focus.rip.fw.base.TimeWatch;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.Ldev;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.Arrays;
import java.util.List;

public class StopShreddingLdevJob extends DefaultJob {
    private ShredTemplate template;
    private GetLdevLogic ldevLogic;
    private final static int CHECK_STATUS_SEC = 15 * 1000;
    /**
     * Entries are logged under ShredLdevJob's logger name, not this class.
     */
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(ShredLdevJob.class);
    private TimeWatch timewatch = null;
    private RestQuery query;

    public StopShreddingLdevJob(String resoruceType, RipManagerContext rip, Authentication auth, RestQuery query,
            GetLdevLogic logic) {
        super(resoruceType, rip, auth, query);
        this.ldevLogic = logic;
        this.query = query;
        super.setIsUsedCommandStatus(false);

    }

    public void setup(ShredTemplate template) {
        this.template = template;
    }

    @Override
    public List<String> executeJob(JobContext context) throws RipException {

        final String METHOD_NAME = "executeJob";
        Object[] logParam = new Object[] { "context=" + context };
        logger.beginMethod(METHOD_NAME, logParam);
        Boolean isThrowed = false;
        LogMsg msg = null;
        int statusCode = 0;
        Ldev ldev = null;
        // start time watch
        this.timewatch = new TimeWatch();
        boolean shreddingStopped = false;

        try (IChannel session = RestUtil.openGeneralChannel(this.rip, this.auth)) {
            // Request the shredding operation
            session.createRaidCfg().write("ldev", "-pope", this.template.getOperationType(),
                    "-pldev", this.template.getLdevId()).execute(new int[]{0});

            // The completion test is the same as in ShredLdevJob: stopping counts as done once the
            // LDEV's operation type differs from shrd, ignoring case.
            do {
                // Check elapsed time.
                if (hasReachedMaxTime()) {
                    msg = RipMessage.get().DMN_RMCLI_EX_EWSTOT();
                    throw new RipException(msg);
                }
                // A fresh channel per poll keeps the status query apart from the session that sent
                // the stop request.
                try (IChannel getLdevSession = RestUtil.openGeneralChannel(this.rip, this.auth)) {
                    ldev = this.ldevLogic.getLdev(query.getStorage(), getLdevSession, this.template.getLdevId(), false, false);
                } catch (RipException e) {
                    throw e;
                }

                // Check state.
                if (ldev != null && !"shrd".equalsIgnoreCase(ldev.getOperationType())) {
                    shreddingStopped = true;
                } else {
                    try {
                        Thread.sleep(CHECK_STATUS_SEC);
                    } catch (InterruptedException e) {
                        // An interrupt leaves the loop, and the job returns the LDEV ID normally.
                        break;
                    }
                }

            } while (!shreddingStopped);

        } catch (RaidManagerException e) {
            final LdevMsgIdSelector ldevMsgIdSelector = new LdevMsgIdSelector(e);
            SsbCode ssbCode = e.getSsbCode();
            // Exceptions with both SSB parts go out unchanged; the rest become a message and an
            // HTTP status for the finally block to throw.
            if (e.getSsbCode() != null && ssbCode.getSsb1() != null && ssbCode.getSsb2() != null) {
                isThrowed = true;
                throw e;
            } else {
                // Analyze error code
                ldevMsgIdSelector.errCodeAnalizer();
                msg = ldevMsgIdSelector.getMsg();
                statusCode = StatusCodeAnalyser.getHttpStatusCode(ldevMsgIdSelector.getErrorCode());
            }
        } finally {
            // This RestException also replaces the timeout RipException, because msg is assigned
            // before that exception is thrown.
            logger.endMethod(METHOD_NAME);
            // If exception has occurred
            if (!isThrowed && msg != null)
                throw new RestException(statusCode, msg);
        }
        return Arrays.asList(this.template.getLdevId());
    }

    private boolean hasReachedMaxTime() {
        boolean result = false;
        // Same integer arithmetic as ShredLdevJob: a stop value of 36,000,000 gives 36000, then
        // 600, then 25, which exceeds 24.
        long difftime = (this.timewatch.stop() / 1000) / 60 / 24;
        if (difftime > 24) {
            result = true;
        }
        return result;
    }
}
