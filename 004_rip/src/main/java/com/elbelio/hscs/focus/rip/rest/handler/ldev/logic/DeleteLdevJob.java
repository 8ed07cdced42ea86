/*
 * Deletes each LDEV in a list through the RAID Manager channel and, after each delete command,
 * polls the LDEV until the storage reports the deletion finished or a time limit is reached.
 * executeJob opens one channel for the delete commands and a fresh channel for every status poll,
 * where GetLdevLogic reads the LDEV's emulation type. LDEVs are handled one at a time in list
 * order, and setup must supply the list before executeJob runs. A failure on any LDEV ends the job
 * with an exception, so later LDEVs in the list are not deleted.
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

import java.util.ArrayList;
import java.util.List;

public class DeleteLdevJob extends DefaultJob {
    private List<String> ldevIds;
    /**
     * Replaced with a new TimeWatch for each LDEV, so the time limit in hasReachedMaxTime counts
     * from the start of that LDEV's delete, not from the start of the job.
     */
    private TimeWatch timewatch = null;
    private RestQuery query;
    /**
     * Pause between polls, passed to Thread.sleep in milliseconds: 15 * 1000 = 15000, that is 15
     * seconds.
     */
    private static final int CHECK_STATUS_SEC = 15 * 1000;

    public DeleteLdevJob(String resoruceType, RipManagerContext rip, Authentication auth, RestQuery query) {
        super(resoruceType, rip, auth, query);
        this.query = query;
        this.setIsUsedCommandStatus(true);
    }

    /**
     * executeJob iterates this list directly, so setup must be called first; a null list fails as
     * soon as the loop starts.
     */
    public void setup(List<String> ldevIds) {
        this.ldevIds = ldevIds;
    }

    /**
     * Returns the IDs in input order, but only when every LDEV completes; the first failure
     * propagates as a RaidManagerException, RipException or RestException.
     */
    public List<String> executeJob(JobContext context) throws RipException {

        try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
            List<String> ret = new ArrayList<>();
            for (String ldevId : ldevIds) {

                LogMsg msg = null;
                // isThrowed marks a RaidManagerException that is rethrown as is, so the finally
                // block does not replace it with a RestException.
                Boolean isThrowed = false;
                int statusCode = 0;
                // isNotDefined ends the first poll loop and isRemoving selects the second;
                // isRemoved ends the second.
                boolean isRemoving = false, isRemoved = false, isNotDefined = false;
                timewatch = new TimeWatch();
                Ldev ldev = null;
                try {
                    // Command status is reset before the delete and read back right after it, then
                    // reset again so the next command starts with a clear status.
                    session.createRaidCom().reset("command_status").execute(new int[]{0});
                    session.createRaidCom().delete("ldev", "-ldev_id", ldevId).execute(new int[]{0});
                    session.createRaidCom().get("command_status").execute(new int[]{0});
                    session.createRaidCom().reset("command_status").execute(new int[]{0});

                    GetLdevLogic logic = new GetLdevLogic();

                    // First poll: stops once the emulation type is REMOVING or NOT DEFINED; any
                    // other type, or a null LDEV, waits 15 seconds and reads it again.
                    do {
                        if (this.hasReachedMaxTime()) {
                            msg = RipMessage.get().DMN_RMCLI_EX_EWSTOT();
                            // msg is set while isThrowed stays false, so the finally block throws
                            // a RestException with status code 0 in place of this RipException.
                            throw new RipException(msg);
                        }
                        try (IChannel se = RestUtil.openGeneralChannel(rip, auth)) {
                            ldev = logic.getLdev(this.query.getStorage(), se, ldevId, false, false);
                        } catch (RipException ex) {
                            throw ex;
                        }
                        if (ldev != null && LdevConstants.EMULATIONTYPE_REMOVING.equals(ldev.getEmulationType())) {
                            isNotDefined = true;
                            isRemoving = true;
                        } else if (ldev != null && LdevConstants.EMULATIONTYPE_UNDEFINED.equals(ldev.getEmulationType())) {
                            isNotDefined = true;
                        } else {
                            try {
                                Thread.sleep(CHECK_STATUS_SEC);
                            } catch (InterruptedException e) {
                                // An interrupt ends polling early without an error, and the LDEV
                                // still counts as done.
                                break;
                            }
                        }
                    } while (!isNotDefined);

                    if (isRemoving) {
                        // Second poll runs only after a REMOVING state and waits until a non-null
                        // LDEV reports any emulation type other than REMOVING.
                        do {
                            if (this.hasReachedMaxTime()) {
                                msg = RipMessage.get().DMN_RMCLI_EX_EWSTOT();
                                throw new RipException(msg);
                            }
                            try (IChannel sessesion = RestUtil.openGeneralChannel(rip, auth)) {
                                ldev = logic.getLdev(this.query.getStorage(), sessesion, ldevId, false, false);
                            } catch (RipException ex) {
                                throw ex;
                            }
                            if (ldev != null && !LdevConstants.EMULATIONTYPE_REMOVING.equals(ldev.getEmulationType())) {
                                isRemoved = true;
                            } else {
                                try {
                                    Thread.sleep(CHECK_STATUS_SEC);
                                } catch (InterruptedException e) {
                                    break;
                                }
                            }
                        } while (!isRemoved);
                    }
                } catch (RaidManagerException e1) {
                    LdevMsgIdSelector ldevMsgIdSelector = new LdevMsgIdSelector(e1);
                    SsbCode ssbCode = e1.getSsbCode();
                    // When the SSB code or either of its two parts is missing, LdevMsgIdSelector
                    // picks the message and StatusCodeAnalyser maps its error code to an HTTP
                    // status; the finally block then throws these as a RestException.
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
                    // Runs even when an exception is leaving the block, but ret is returned only
                    // when the loop ends normally.
                    ret.add(String.valueOf(ldevId));
                }
            }
            return ret;
        }
    }

    private boolean hasReachedMaxTime() {
        // Integer division of the TimeWatch value by 1000, 60 and 24 in turn; for example
        // 36,000,000 gives 36000, 600, then 25, which is above 24, so this returns true.
        long difftime = this.timewatch.stop() / 1000 / 60 / 24 ;
        if (difftime > 24) {
            return true;
        } else {
            return false;
        }
    }
}
