/*
 * Persists job state changes and decides whether a failed state write may be ignored.
 * getRunningJob queries the jobs whose state belongs to the Running status group. saveJobEntity
 * stamps error details, timestamps and the new state onto the entity and writes it, and in every
 * case passes the entity to the job monitoring mediator. When the write fails, the job id is
 * recorded with JobChecker, and canContinue chooses between only logging the failure and marking
 * the entity Failed and rethrowing.
 */
package com.elbelio.hscs.focus.rip.dmn.job.ctrl;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.db.model.JobEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.job.JobState;
import com.elbelio.hscs.focus.rip.dmn.job.JobStatus;
import com.elbelio.hscs.focus.rip.dmn.job.monitor.JobMonitoringMediator;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.base.StringUtil;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.exception.ExceptionUtils;

public class JobCtrlUtil {
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(JobCtrlUtil.class);

    /** Resource type of the jobs of service requests (/services/...), which run before the others. */
    public static final String RESOURCE_SERVICE = "services";

    /**
     * Gathers every JobState whose status is Running and uses that list as the values to match
     * against the "state" column; the accessor's result is returned unchanged.
     */
    public static List<JobEntity> getRunningJob(EntityAccessor<JobEntity> ea) throws DbException {
        List<JobState> runningStateList = new ArrayList<>();
        for (JobState jobState : JobState.values()) {
            if (jobState.status() == JobStatus.Running) {
                runningStateList.add(jobState);
            }
        }
        return ea.find(runningStateList, "state", null, new Object[] {});
    }

    public static void saveJobEntity(EntityAccessor<JobEntity> ea, JobEntity entity, JobState toState)
            throws DbException {

        saveJobEntity(ea, entity, toState, null, null);
    }

    /**
     * When error is given, its message is formatted in the locale and split on "#delimiter#" into
     * message, cause and solution, each cut to 2048 characters. A RipException supplies its own
     * message and any other Throwable gets the common unexpected-error message; a
     * RaidManagerException also copies its SSB codes when it has them.
     */
    public static void saveJobEntity(EntityAccessor<JobEntity> ea, JobEntity entity, JobState toState, Throwable error,
            Locale locale) throws DbException {
        final String METHOD_NAME = "saveJobEntity";
        if (error != null) {
            LogMsg msg = null;
            if (error instanceof RipException) {
                RipException re = (RipException) error;
                msg = re.getMsg();
                // SSB Information
                if (re instanceof RaidManagerException) {
                    SsbCode ssbCode = ((RaidManagerException) re).getSsbCode();
                    // Without an SSB code, the entity's SSB and error code fields keep whatever
                    // they held before.
                    if (ssbCode != null) {
                        entity.setErrorSSB1(ssbCode.getSsb1());
                        entity.setErrorSSB2(ssbCode.getSsb2());
                        entity.setErrorCode(ssbCode.getCode());
                    }
                }
            } else {
                msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
            }
            String text = msg.formatBody(locale);
            String[] splitMessage = text.split("#delimiter#");
            // The formatted body must contain exactly two delimiters, and the check message names
            // the message id when it does not.
            Assert.check(splitMessage.length == 3,
                "Message " + msg.getLogMsgDef().getMessageIDAndType()
                    + " isn't written in \"msg-focus-restapi.xls\" file");

            entity.setErrorMessageId(msg.getMsgDef().getMessageIDAndType());
            entity.setErrorMessage(StringUtil.shorten(splitMessage[0], 2048));
            entity.setErrorCause(StringUtil.shorten(splitMessage[1], 2048));
            entity.setErrorSolution(StringUtil.shorten(splitMessage[2], 2048));
        }

        // One timestamp is shared, so a job moving to a Completed-status state gets equal
        // completed and updated times.
        long time = System.currentTimeMillis();

        if (toState.status() == JobStatus.Completed) {
            entity.setCompleted(time);
        }

        entity.setUpdated(time);

        // The previous state is captured before it is overwritten because canContinue judges the
        // failure by it.
        JobState fromState = entity.getState();
        entity.setState(toState);
        try {
            ea.updateEntity(entity);
        } catch (DbException e) {
            // Both failure branches record the job id with JobChecker before deciding whether the
            // failure is fatal.
            JobChecker.getInstance().putFailedJobId(entity.getUk());
            // Example: an entity in a Running-status state moving to Succeeded gives canContinue
            // true, so the DB error is only logged and the entity keeps Succeeded in memory; from
            // an Initializing-status state the entity is set to Failed and the error propagates.
            if (canContinue(fromState, toState)) {
                logger.put(METHOD_NAME, e.getMsg());
            } else {
                // Failed is set only on the in-memory entity, because the write has just failed;
                // the monitor update below still receives it.
                entity.setState(JobState.Failed);
                throw e;
            }
        } catch (Throwable t) {
            JobChecker.getInstance().putFailedJobId(entity.getUk());
            if (canContinue(fromState, toState)) {
                String stackTrace = ExceptionUtils.getFullStackTrace(t);
                LogMsg stcTrcMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
                logger.put(METHOD_NAME, stcTrcMsg);
            } else {
                entity.setState(JobState.Failed);
                // Because DbException is caught above, only unchecked throwables can reach this
                // rethrow, which is why the method still declares only DbException.
                throw t;
            }
        } finally {
            // Runs whether the write succeeded, was tolerated or is being rethrown, so the monitor
            // always sees the entity's final in-memory state, including a forced Failed.
            JobMonitoringMediator.getInstance().updateMonitoredJob(entity.getUk(), entity);
        }
    }

    /**
     * A false result makes a failed write fatal. It returns true only when the job was not in an
     * Initializing-status state, did not start with no state while moving to a state ordered at or
     * before Started, and is not moving to Unknown.
     */
    public static boolean canContinue(JobState fromState, JobState toState) {
        // During the start process (Initializing state), it exits.
        if (fromState != null && fromState.status() == JobStatus.Initializing) {
            return false;
        }
        // Failure at the time of starting.
        if (fromState == null && toState.order() <= JobState.Started.order()) {
            return false;
        }
        if (JobState.Unknown == toState) {
            return false;
        }
        return true;
    }

}
