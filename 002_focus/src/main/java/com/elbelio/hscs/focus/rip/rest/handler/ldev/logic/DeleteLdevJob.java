/*
 * Deletes a list of logical devices through RAID Manager and waits for each deletion to settle.
 * For each id, executeJob resets the command status, issues delete ldev, and reads and resets the
 * status. It then polls the device through GetLdevLogic on fresh channels until its emulation type
 * is REMOVING or NOT DEFINED. When REMOVING was seen, it keeps polling until that state is left.
 * Ids are returned in input order.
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

/**
 * Reactor Job.
 *
 */
public class DeleteLdevJob extends DefaultJob {

    /**
     * Each id is passed as the -ldev_id value and reported back unchanged.
     */
    private List<String> ldevIds;
    /**
     * Recreated per id, so the time limit applies to each deletion separately.
     */
    private TimeWatch timewatch = null;
    /**
     * Milliseconds for Thread.sleep, giving 15000 ms between state checks.
     */
    private static final int CHECK_STATUS_SEC = 15*1000; // 15 sec.

    public DeleteLdevJob(String resoruceType, RipManagerContext rip, Authentication auth, RestQuery query){
        super(resoruceType, rip, auth, query);
        this.setIsUsedCommandStatus(true);
    }

    /**
     * Must run before executeJob, because a null list makes the loop throw NullPointerException.
     */
    public void setup(List<String> ldevIds){
        this.ldevIds = ldevIds;
    }

    /**
     * executeJob.
     * @param context
     * @return List<String>
     * @throws RipException
     */
    @Override
    public List<String> executeJob(JobContext context) throws RipException {

        try (IChannel session = RestUtil.openGeneralChannel(this.rip, this.auth)) {
        	List<String> ret =new ArrayList<String>();
            for(String ldevId: this.ldevIds){
                LogMsg msg = null;
                Boolean isThrowed = false;
                int statusCode = 0;
                boolean isRemoving = false;
                boolean isRemoved = false;
                boolean isNotDefined = false;
                timewatch = new TimeWatch();
                Ldev ldev = null;

                try{
                    // The delete is bracketed by a reset and a get of command_status, and the
                    // status is reset again before polling.
                    session.createRaidCom().reset("command_status").execute(new int[] { 0 });
                    session.createRaidCom().delete("ldev", "-ldev_id", ldevId).execute(new int[] { 0 });
                    session.createRaidCom().get("command_status").execute(new int[] { 0 });
                    session.createRaidCom().reset("command_status").execute(new int[] { 0 });

                    GetLdevLogic logic = new GetLdevLogic();
                    /** REMOVING または NOT DEFINED のステータスになるまでリトライ */
                    while(true){
                        if (hasReachedMaxTime()) {
                            msg = RipMessage.get().DMN_RMCLI_EX_EWSTOT();
                            throw new RipException(msg);
                        }
                        try (IChannel se = RestUtil.openGeneralChannel(this.rip, this.auth)) {
                            ldev = logic.getLdev(se.getAuthentication().getStorage(), se, ldevId, false, false);
                        } catch (RipException rip) {
                            throw rip;
                        }
                        // REMOVING also sets isNotDefined, because that flag is what ends this
                        // loop; isRemoving then selects the second wait.
                        if (ldev != null && "REMOVING".equals(ldev.getEmulationType())) {
                            isNotDefined = true;
                            isRemoving = true;
                        } else if (ldev != null && "NOT DEFINED".equals(ldev.getEmulationType())) {
                            // A device already in NOT DEFINED needs no second wait, so isRemoving
                            // stays false.
                            isNotDefined = true;
                        } else {
                            /** リトライ間隔 */
                            try {
                                // Any other state, or no device returned, waits 15 seconds and
                                // polls again.
                                Thread.sleep(CHECK_STATUS_SEC);
                            } catch (InterruptedException e) {
                                // An interrupt ends the wait with isRemoving still false, so the
                                // second wait is skipped and the id is still reported.
                                break;
                            }
                        }
                        if (isNotDefined) {
                            break;
                        }
                    }
                    /** REMOVINGだったときは、REMOVING以外のステータスになるまでリトライ */
                    if (isRemoving) {
                        while (true) {
                            if (hasReachedMaxTime()) {
                                msg = RipMessage.get().DMN_RMCLI_EX_EWSTOT();
                                throw new RipException(msg);
                            }
                            try (IChannel sessesion = RestUtil.openGeneralChannel(this.rip, this.auth)) {
                                ldev = logic.getLdev(sessesion.getAuthentication().getStorage(), sessesion, ldevId, false, false);
                            } catch (RipException rip) {
                                throw rip;
                            }
                            // Stops at the first returned state other than REMOVING; a null result
                            // keeps polling.
                            if (ldev != null && !"REMOVING".equals(ldev.getEmulationType())) {
                                isRemoved = true;
                            } else {
                                /** リトライ間隔 */
                                try {
                                    Thread.sleep(CHECK_STATUS_SEC);
                                } catch (InterruptedException e) {
                                    break;
                                }
                            }
                            if (isRemoved) {
                                break;
                            }
                        }
                    }

                } catch (RaidManagerException e) {
                    /** Exception Handling */
                    LdevMsgIdSelector ldevMsgIdSelector = new LdevMsgIdSelector(e);

                    SsbCode ssbCode = e.getSsbCode();
                    // A full SSB pair is rethrown as is, and isThrowed keeps the finally block
                    // from replacing it with a RestException.
                    if ((e.getSsbCode() != null) && (ssbCode.getSsb1() != null) && (ssbCode.getSsb2() != null)) {
                        isThrowed = true;
                        throw e;
                    } else {
                        // Without an SSB pair, the error is mapped to a message and an HTTP
                        // status, which the finally block throws as a RestException.
                        ldevMsgIdSelector.errCodeAnalizer();
                        msg = ldevMsgIdSelector.getMsg();
                        statusCode = StatusCodeAnalyser.getHttpStatusCode(ldevMsgIdSelector.getErrorCode());
                    }
                } finally {
                    // A timeout also sets msg before throwing RipException, so the timeout
                    // surfaces here as a RestException with status code 0.
                    if (!isThrowed && msg != null) {
                        throw new RestException(statusCode, msg);
                    }
                    // Reached on success and also while a rethrown SSB error is propagating,
                    // because finally runs before the exception leaves; in that case the list is
                    // never returned.
                    ret.add(String.valueOf(ldevId));
                }
            }

            return ret;
        }
    }

    /**
     * Same check as the create job: integer-divides the value from timewatch.stop() by 1000, 60
     * and 24 and reports true above 24; for example, 40,000,000 gives 40000, then 666, then 27, so
     * the wait times out.
     */
    private boolean hasReachedMaxTime() {
        long difftime = timewatch.stop() / 1000 / 60 / 24;
        if (difftime > 24) {
            return true;
        } else {
            return false;
        }
    }
}
