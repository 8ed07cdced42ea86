package com.elbelio.hscs.focus.rip.fw.base;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class TimeUtil {
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(TimeUtil.class);

    public static boolean checkTime(long currentTime, long oldTime, long diffTime) {
        final String METHOD_NAME = "checkTime";
        StringBuilder sb = new StringBuilder();
        sb.append("currentTime:" + currentTime + " ");
        sb.append("oldTime:" + oldTime + " ");
        sb.append("diffTime:" + diffTime);
        LogMsg msg = RipMessage.get().TRACE_DEBUG(sb.toString());
        logger.put(METHOD_NAME, msg);

        // Strictly greater, so a gap equal to diffTime returns false.
        if (currentTime - oldTime > diffTime) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Get initial delay for Routine task between the current time and the initial
     * execution time.
     *
     * @param date
     *            Date of initial execution
     * @param isDelayedExecution
     *            true if the initial execution is to be delayed, false otherwise
     * @return the initial delay between the current time and initial execution time, in
     *         minutes
     */
    public static long getRoutineInitialDelay(Date date, boolean isDelayedExecution) {

        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());

        Calendar executeTime = Calendar.getInstance();
        executeTime.clear();
        executeTime.setTime(date);
        // Keeps the time of day from date but moves it to today.
        executeTime.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE));

        // Only hours are compared, so minutes within the same hour count as not previous and the
        // result can be negative.
        boolean isPreviousDate = now.get(Calendar.HOUR_OF_DAY) < executeTime.get(Calendar.HOUR_OF_DAY);
        // Delayed: run later today if that hour is still ahead, else tomorrow. Not delayed: use
        // the past occurrence, giving a delay of zero or less, for an immediate start.
        if (isDelayedExecution && !isPreviousDate) {
            executeTime.add(Calendar.DATE, 1);
        } else if (!isDelayedExecution && isPreviousDate) {
            executeTime.add(Calendar.DATE, -1);
        }

        // Truncates toward zero, so 90 seconds gives 1 minute.
        return TimeUnit.MILLISECONDS.toMinutes(executeTime.getTimeInMillis() - now.getTimeInMillis());
    }
}
