/*
 * Runs an LDEV shredding request as a job and waits for it to finish. executeJob resets the SSB,
 * then writes the shred operation with the template's type, optional pattern and LDEV ID, then
 * checks and resets the SSB. It then polls the LDEV through GetLdevLogic on a fresh channel every
 * 15 seconds until its operation type is no longer shrd. setup must be called before executeJob,
 * because the template is read without a null check. Raid manager errors are either rethrown or
 * turned into a RestException with an HTTP status.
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

public class ShredLdevJob extends DefaultJob {
    private ShredTemplate template;
    private GetLdevLogic ldevLogic;
    /**
     * Pause between polls in milliseconds: 15 * 1000 = 15000.
     */
    private final static int CHECK_STATUS_SEC = 15 * 1000;
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(ShredLdevJob.class);
    private TimeWatch timewatch = null;
    private RestQuery query;

    public ShredLdevJob(String resoruceType, RipManagerContext rip, Authentication auth, RestQuery query,
            GetLdevLogic logic) {
        super(resoruceType, rip, auth, query);
        this.query = query;
        this.ldevLogic = logic;
        super.setIsUsedCommandStatus(true);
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
        boolean shreddingCompleted = false;

        try (IChannel session = RestUtil.openGeneralChannel(this.rip, this.auth)) {
            session.createRaidCfg().set("ssb").execute(new int[]{0});
            // Start Shredding
            if (this.template.getPattern() != null) {
                session.createRaidCfg().write("ldev", "-pope", template.getOperationType(),
                        template.getPattern(), "-pldev", template.getLdevId()).execute(new int[]{0});
            } else if (this.template.getPattern() == null) {
                session.createRaidCfg().write("ldev", "-pope", template.getOperationType(),
                        "-pldev", template.getLdevId()).execute(new int[]{0});
            }
            // check the SSB result of the request
            session.createRaidCfg().query("ssb").execute(new int[]{0});
            // reset the SSB
            session.createRaidCfg().set("ssb").execute(new int[]{0});

            do {
                // Check elapsed time.
                if (hasReachedMaxTime()) {
                    msg = RipMessage.get().DMN_RMCLI_EX_EWSTOT();
                    throw new RipException(msg);
                }
                // Each poll opens and closes its own channel, separate from the session used for
                // the write.
                try (IChannel getLdevSession = RestUtil.openGeneralChannel(this.rip, this.auth)) {
                    ldev = this.ldevLogic.getLdev(query.getStorage(), getLdevSession, template.getLdevId(), false, false);
                } catch (RipException e) {
                    throw e;
                }
                // Check presence of other state.
                if (ldev != null && !"shrd".equalsIgnoreCase(ldev.getOperationType())) {
                    shreddingCompleted = true;
                } else {
                    try {
                        Thread.sleep(CHECK_STATUS_SEC);
                    } catch (InterruptedException e) {
                        // An interrupt ends the loop early, and the method then returns the LDEV
                        // ID as if shredding had finished.
                        break;
                    }
                }

            } while (!shreddingCompleted);

        } catch (RaidManagerException e) {
            final LdevMsgIdSelector ldevMsgIdSelector = new LdevMsgIdSelector(e);
            SsbCode ssbCode = e.getSsbCode();
            // When both SSB parts are present, the raid manager exception propagates unchanged and
            // isThrowed stops the finally block from replacing it. Otherwise LdevMsgIdSelector
            // picks a message and a status code.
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
            // msg is also set before the timeout RipException is thrown, so this block throws a
            // RestException that replaces it, with statusCode still 0.
            logger.endMethod(METHOD_NAME);
            // If exception has occurred
            if (!isThrowed && msg != null)
                throw new RestException(statusCode, msg);
        }
        return Arrays.asList(template.getLdevId());
    }

    /**
     * The stop value is divided by 1000, 60 and 24 with integer division and compared with 24.
     * Values from 36,000,000 upward give 25 or more and end the job, while 35,999,999 gives 24 and
     * does not.
     */
    private boolean hasReachedMaxTime() {
        boolean result = false;
        long difftime = (this.timewatch.stop() / 1000) / 60 / 24;
        if (difftime > 24) {
            result = true;
        }
        return result;
    }
}
