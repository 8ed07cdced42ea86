/*
 * Trims the job table to the configured retention count. When the row count exceeds that count, it
 * fetches one job, with the retention count as an argument and rows ordered newest first by
 * created time. It then deletes every job created at or before that job's time and logs how many
 * were removed. Errors are logged and never leave run.
 */
package com.elbelio.hscs.focus.rip.dmn.job.ctrl;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.db.model.JobEntity;
import com.elbelio.hscs.focus.rip.dmn.job.JobEnv;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.ctrl.DatabaseController;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.util.List;

import org.apache.commons.lang.exception.ExceptionUtils;

public class JobRetentionCleaner implements Runnable {

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(JobRetentionCleaner.class);

    /**
     * Clause fragments handed to the accessor: the first orders the cutoff lookup newest first,
     * the second bounds the delete by a created time.
     */
    private static final String SQL_SELECT_EXCEEDED_FIRST_RECORD =
            "order by created desc";
    private static final String SQL_DELETE_EXCEEDED_RECORDS =
            "where created <= ?";

    private JobEnv env;
    private DatabaseController db;

    public JobRetentionCleaner(JobEnv env, DatabaseController db) {
        this.env = env;
        this.db = db;
    }

    @Override
    public void run() {
        final String METHOD_NAME = "run";
        logger.beginMethod(METHOD_NAME);
        try (EntityAccessor<JobEntity> ea = db.openAccessor(JobEntity.class)) {
            int count = ea.count();
            // Nothing happens when the count is at or below the limit, for example retention 100
            // with 100 rows.
            if( env.getRetentionCount() < count ) {
                List<JobEntity> jobs = ea.find(1, env.getRetentionCount(), SQL_SELECT_EXCEEDED_FIRST_RECORD);
                // An empty result leaves the table untouched for this run.
                if( ! jobs.isEmpty() ) {
                    JobEntity job = jobs.get(0);
                    // The comparison is less-or-equal, so rows sharing the cutoff job's created
                    // time are deleted too, which can leave fewer rows than the retention count.
                    int deletedCount = ea.delete(SQL_DELETE_EXCEEDED_RECORDS, job.getCreated());
                    if( 0 < deletedCount ) {
                        LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_INFO("System deleted jobs. deleted count = " + deletedCount);
                        logger.put(METHOD_NAME, msg);
                    }
                }
            }
        } catch (DbException e) {
            // Database errors are logged with their own message; any other throwable is logged as
            // a stack trace followed by the common unexpected-error message.
            logger.put(METHOD_NAME, e.getMsg());
        } catch (Throwable t) {
            String stackTrace = ExceptionUtils.getFullStackTrace(t);
            LogMsg stcTrcMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
            logger.put(METHOD_NAME, stcTrcMsg);
            LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
            logger.put(METHOD_NAME, msg);
        } finally {
            // Closes the beginMethod trace on every path, including after errors.
            logger.endMethod(METHOD_NAME);
        }
    }

}
