/*
 * Formats one LDEV through the RAID Manager channel after checking that the LDEV exists and that
 * its data reduction settings allow the format. executeJob reads the LDEV, issues the initialize
 * command between command status resets and reads, and then, unless the template forces a format,
 * polls the LDEV status every 15 seconds until it is NML or the time limit is hit. setup must
 * supply the LDEV ID and the FormatTemplate before executeJob runs.
 */
package com.elbelio.hscs.focus.rip.rest.handler.ldev.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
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

public class FormatLdevJob extends DefaultJob {
    private FormatTemplate template;
    private String ldevId;
    private static final int CHECK_STATUS_SEC = 15 * 1000;//Wait for 15 seconds before checking status again
    private TimeWatch timewatch = null;
    private RestQuery query;

    public FormatLdevJob(String resoruceType, RipManagerContext rip, Authentication auth, RestQuery query) {
        super(resoruceType, rip, auth, query);
        this.query = query;
        this.setIsUsedCommandStatus(true);
    }

    /**
     * Both values are read by executeJob and never checked for null, so a null template fails at
     * its first use.
     */
    public void setup(String ldevId, FormatTemplate template) {
        this.ldevId = ldevId;
        this.template = template;
    }

    /**
     * Returns a one-element list holding the LDEV ID; failures surface as RestException,
     * RipException or the original RaidManagerException.
     */
    public List<String> executeJob(JobContext context) throws RipException {

        Boolean isThrowed = false;
        LogMsg msg = null;
        int statusCode = 0;
        Ldev ldev = null;
        GetLdevLogic logic = new GetLdevLogic();
        // The time limit counts from here, so the time spent on the first read and on the
        // initialize command is included.
        timewatch = new TimeWatch();
        boolean ldevFormatted = false;

        try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {

            ldev = logic.getLdev(this.query.getStorage(), session, ldevId, false, false);
            // isThrowed is set before each throw here, so the finally block lets these exceptions
            // pass unchanged.
            if (ldev == null) {
                msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
                isThrowed = true;
                throw new RestException(msg);
            }

            // A data reduction mode other than "disabled" (case-insensitive) blocks the format
            // unless the template forces it; a null mode always passes this check.
            if (ldev.getDataReductionMode() != null
                    && !ldev.getDataReductionMode().equalsIgnoreCase(LdevConstants.DATA_REDUCTION_MODE_DISABLED)
                    && !template.getIsDataReductionForceFormat()) {
                msg = RipMessage.get().REST_PROV_POOL_PRECONDITION_FAILED(ldevId);
                isThrowed = true;
                throw new RipException(msg);
            }

            // The status is reset before initialize and read right after it, then reset again, so
            // the next command starts from a clear command status.
            session.createRaidCom().reset("command_status").execute(new int[]{0});

            session.createRaidCom()
                    .initialize("ldev", "-ldev_id", ldevId, "-operation", template.getOperationType().name())
                    .execute(new int[]{0});

            session.createRaidCom().getCommandStatus("command_status").execute(new int[]{0});

            session.createRaidCom().reset("command_status").execute(new int[]{0});

            // When the format is forced, the job returns right after the initialize command,
            // without waiting for the LDEV to reach NML.
            if (!template.getIsDataReductionForceFormat()) {
                do {
                    if (this.hasReachedMaxTime()) {
                        msg = RipMessage.get().DMN_RMCLI_EX_EWSTOT();
                        isThrowed = true;
                        throw new RipException(msg);
                    }
                    try (IChannel se = RestUtil.openGeneralChannel(rip, auth)) {
                        ldev = logic.getLdev(this.query.getStorage(), se, ldevId, false, false);
                    } catch (RipException ex) {
                        throw ex;
                    }
                    // The loop ends only when a non-null LDEV reports status NML; a null read
                    // keeps polling.
                    if (ldev != null && LdevConstants.LDEV_STATUS_NML.equals(ldev.getStatus())) {
                        ldevFormatted = true;
                    } else {
                        try {
                            Thread.sleep(CHECK_STATUS_SEC);
                        } catch (InterruptedException e) {
                            // An interrupt stops the wait early, and the job returns the ID as if
                            // the format had finished.
                            break;
                        }
                    }

                } while (!ldevFormatted);
            }

        } catch (RaidManagerException e1) {
            LdevMsgIdSelector ldevMsgIdSelector = new LdevMsgIdSelector(e1);
            SsbCode ssbCode = e1.getSsbCode();
            // Missing SSB data leads to a message and HTTP status taken from LdevMsgIdSelector,
            // which the finally block throws as a RestException; a full SSB code is rethrown as
            // is.
            if (e1.getSsbCode() == null || ssbCode.getSsb1() == null || ssbCode.getSsb2() == null) {
                ldevMsgIdSelector.errCodeAnalizer();
                msg = ldevMsgIdSelector.getMsg();
                statusCode = StatusCodeAnalyser.getHttpStatusCode(ldevMsgIdSelector.getErrorCode());
            } else {
                isThrowed = true;
                throw e1;
            }
        } finally {
            if (!isThrowed) {
                if (msg != null) {
                    throw new RestException(statusCode, msg);
                }
            }
        }
        return Arrays.asList(ldevId);
    }

    private boolean hasReachedMaxTime() {
        // Integer division by 1000, 60 and 24, then a comparison with 24: for example 34,560,000
        // gives 34560, 576 and 24, which is not above 24, so this returns false.
        long difftime = this.timewatch.stop() / 1000 / 60 / 24;
        if (difftime > 24) {
            return true;
        } else {
            return false;
        }
    }
}
