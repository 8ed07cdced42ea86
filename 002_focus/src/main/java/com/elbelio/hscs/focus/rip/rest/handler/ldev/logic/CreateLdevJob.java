/*
 * Creates one logical device per template through RAID Manager commands and waits until each new
 * device is fully defined. For each template, executeJob resets the command status, issues add
 * ldev, and reads and resets the status again. It then polls the device through GetLdevLogic on
 * fresh channels, first until the device leaves NOT DEFINED and then until it leaves DEFINING. The
 * reserved id is released after every attempt, and one specific SSB error triggers a retry with a
 * newly searched id when the template allows it. The ids of the created devices are returned in
 * template order.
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
import com.elbelio.hscs.focus.rip.rest.handler.ldev.LdevIdReserver;
import com.elbelio.hscs.focus.rip.rest.model.v1.Ldev;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reactor Job.
 *
 */
public class CreateLdevJob extends DefaultJob {

    /**
     * Processed in list order, and each entry is added to the result at most once, after its final
     * attempt.
     */
    private List<CreateLdevTemplete> templates;
    /**
     * Releases the reserved id after every attempt and supplies a replacement id when a retry is
     * needed.
     */
    private LdevIdReserver idReserver;
    /**
     * Recreated per template, so both polling loops and every retry of that template share one
     * time limit.
     */
    private TimeWatch timewatch = null;
    /**
     * Passed to Thread.sleep, which takes milliseconds, so there are 15000 ms between state
     * checks.
     */
    private static final int CHECK_STATUS_SEC = 15 * 1000; // 15 sec.

    public CreateLdevJob(String resoruceType, RipManagerContext rip, Authentication auth, RestQuery query, GetLdevLogic logic){
        super(resoruceType, rip, auth, query);
        this.setIsUsedCommandStatus(true);
    }

    /**
     * Must run before executeJob: a null template list makes the loop throw NullPointerException,
     * and a null reserver fails in the finally block of the first attempt.
     */
    public void setup(List<CreateLdevTemplete> templates, LdevIdReserver idReserver){
        this.templates = templates;
        this.idReserver = idReserver;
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
    		List<String> ret = new ArrayList<String>();
	        for(CreateLdevTemplete template : this.templates){
	            String ldevId = template.getLdevId();
	            String optGrp = template.getOptGrp();
	            String varGrp = template.getVarGrp();
	            String optLdev = template.getOptLdev();
	            String varLdev = template.getVarLdev();
	            String optCap = template.getOptCap();
	            String varCap = template.getVarCap();
	            String optRed = template.getOptRed();
	            String varRed = template.getVarRed();
	            // Unboxed from Boolean, so a template whose flag was never set throws
	            // NullPointerException here.
	            boolean unspecifiedFlg = template.getUnspecifiedFlg();
	            LogMsg msg = null;
	            Boolean isThrowed = false;
	            int statusCode = 0;
	            boolean retryFlg;
	            boolean isDefining = false;
	            boolean isDefined = false;
	            timewatch = new TimeWatch();
	            GetLdevLogic logic = new GetLdevLogic();
	            Ldev ldev = null;

                // Repeats only when the add failed with the retryable SSB code, after the finally
                // block has searched a replacement id.
                do {
                    retryFlg = false;
                    try {
                        // The add is bracketed by a reset and a get of command_status, and the
                        // status is reset once more before polling starts.
                        session.createRaidCom().reset("command_status").execute(new int[]{0});
                        // The capacity saving option is appended only when the template carries one.
                        List<Object> options = new ArrayList<Object>(Arrays.<Object>asList(optGrp, varGrp, optLdev, varLdev, optCap, varCap));
                        if (optRed != null) {
                            options.add(optRed);
                            options.add(varRed);
                        }
                        session.createRaidCom().add("ldev", options.toArray())
                                .execute(new int[] { 0 });
                        session.createRaidCom().get("command_status").execute(new int[] { 0 });
                        session.createRaidCom().reset("command_status").execute(new int[] { 0 });

                        // Polls every 15 seconds until a device is returned whose emulation type
                        // is no longer NOT DEFINED; the time limit is checked before each poll.
                        do {
                            if (hasReachedMaxTime()) {
                                msg = RipMessage.get().DMN_RMCLI_EX_EWSTOT();
                                throw new RipException(msg);
                            }
                            // Each poll opens and closes its own channel while the outer session
                            // stays open for the raidcom commands.
                            try (IChannel se = RestUtil.openGeneralChannel(this.rip, this.auth)) {
                                ldev = logic.getLdev(se.getAuthentication().getStorage(), se, ldevId, false, false);
                            } catch (RipException rip) {
                                throw rip;
                            }

                            if (ldev != null && !"NOT DEFINED".equals(ldev.getEmulationType())) {
                                isDefining = true;
                            } else {
                                try {
                                    Thread.sleep(CHECK_STATUS_SEC);
                                } catch (InterruptedException e1) {
                                    // An interrupt ends this wait early, and the next loop then
                                    // starts polling for DEFINING regardless.
                                    break;
                                }
                            }
                        } while (!isDefining);

                        do {
                            if (hasReachedMaxTime()) {
                                msg = RipMessage.get().DMN_RMCLI_EX_EWSTOT();
                                throw new RipException(msg);
                            }
                            try (IChannel sessesion = RestUtil.openGeneralChannel(this.rip, this.auth)) {
                                ldev = logic.getLdev(sessesion.getAuthentication().getStorage(), sessesion, ldevId, false, false);
                            } catch (RipException rip) {
                                throw rip;
                            }
                            // Any state other than DEFINING counts as done, so a device already
                            // past DEFINING returns on the first check.
                            if (ldev != null && !"DEFINING".equals(ldev.getEmulationType())) {
                                isDefined = true;
                            } else {
                                try {
                                    Thread.sleep(CHECK_STATUS_SEC);
                                } catch (InterruptedException e1) {
                                    break;
                                }
                            }
                        } while (!isDefined);

                    } catch (RaidManagerException e1) {
                        /** Exception Handling */
                        LdevMsgIdSelector ldevMsgIdSelector = new LdevMsgIdSelector(e1);

                        SsbCode ssbCode = e1.getSsbCode();
                        // A full SSB pair decides between retry and rethrow; without one, the
                        // error is mapped to a message and an HTTP status instead.
                        if ((e1.getSsbCode() != null) && (ssbCode.getSsb1() != null) && (ssbCode.getSsb2() != null)) {
                            // SSB 2E22/0001 is retried only when the template's unspecified flag
                            // is true; any other pair is rethrown with isThrowed set, so the
                            // finally block does not replace it.
                            if ((ssbCode.getSsb1().equals("2E22")) && (ssbCode.getSsb2().equals("0001"))
                                    && unspecifiedFlg) {
                                retryFlg = true;
                            } else {
                                isThrowed = true;
                                throw e1;
                            }
                        } else {
                            ldevMsgIdSelector.errCodeAnalizer();
                            msg = ldevMsgIdSelector.getMsg();
                            statusCode = StatusCodeAnalyser.getHttpStatusCode(ldevMsgIdSelector.getErrorCode());
                            // Leaves the retry loop, and the finally block then turns msg into a
                            // RestException.
                            break;
                        }
                    } finally {
                        // Runs after every attempt, successful or not, so this id's reservation is
                        // dropped before any exception leaves or a new id is searched; ldevId must
                        // parse as a decimal int, or Integer.valueOf throws NumberFormatException.
                        this.idReserver.removeReservedLdevId(Integer.valueOf(ldevId),
                                this.auth.getStorage().getDevId());
                        // A timeout also sets msg before throwing RipException, so the timeout
                        // surfaces here as a RestException carrying that message and status code
                        // 0.
                        if (!isThrowed && msg != null) {
                            throw new RestException(statusCode, msg);
                        }
                        if (retryFlg) {
                            // The new id replaces both the polled id and the value given to add
                            // ldev, so the next attempt creates and waits on the new device.
                            ldevId = idReserver.ldevIdSearch(this.rip, this.auth).toString();
                            varLdev = ldevId;
                        } else {
                            // Recorded only when no retry follows; after a retry, this is the
                            // searched id rather than the template's.
                            ret.add(varLdev);
                        }
                    }
                } while (retryFlg);
            }
            return ret;
        }
    }
    /**
     * Integer-divides the value from timewatch.stop() by 1000, 60 and 24 and reports true once the
     * result exceeds 24; for example, 2,000,000 gives 2000, then 33, then 1, so polling continues.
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
