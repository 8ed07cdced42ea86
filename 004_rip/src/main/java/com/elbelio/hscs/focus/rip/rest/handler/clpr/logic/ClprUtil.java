package com.elbelio.hscs.focus.rip.rest.handler.clpr.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiInterfaceConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.cache.RmiInterfaceCacheMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.cache.RmiInterfaceClprClass;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.cache.RmiInterfacePRMClass;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.cache.RmiInterfacePRMProgressClass;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;

import java.util.List;

/**
 * Reads the cache partition (CLPR) table of the storage through the RMI interface, for the CLPR
 * jobs and the CLPR lookup.
 */
public final class ClprUtil {

    /** Progress rate of a partition change that has finished (or of none running). */
    private static final int PROGRESS_COMPLETE = 100;

    /** Wait between two progress reads, in milliseconds. */
    private static final long PROGRESS_INTERVAL_MS = 1000L;

    private ClprUtil() {
    }

    /**
     * Waits until no partition change is running on the storage (RJiPRMgetProgress), reading the
     * progress at most maxRetryCount times, one second apart.
     *
     * @throws RestException 503 (storage busy) when a change is still running after the last read
     */
    public static void checkProgressInformation(RipManagerContext rip, IRmiInterfaceConnection rmiConnection,
            byte maxRetryCount) throws RipException {
        // With a maxRetryCount of 0 or less, the progress is never read and the method throws 503
        // at once.
        for (int i = 0; i < maxRetryCount; i++) {
            List<RmiInterfacePRMProgressClass> progress = rip.getRmiApiCtrl().invoke(rmiConnection,
                    RmiInterfaceCacheMeta.RJiPRMgetProgress, RmiInterfacePRMProgressClass.class);
            // No progress entry, or a rate of 100 or more, means no partition change is running.
            // Only the first entry is looked at.
            if (progress == null || progress.isEmpty() || progress.get(0).getProgressRate() >= PROGRESS_COMPLETE) {
                return;
            }
            // There is no sleep after the last read. For example, a maxRetryCount of 3 reads at
            // about 0, 1 and 2 seconds and then throws.
            if (i + 1 < maxRetryCount) {
                try {
                    Thread.sleep(PROGRESS_INTERVAL_MS);
                } catch (InterruptedException e) {
                    // The interrupt flag is restored for the caller, and the loop stops; the
                    // method then throws 503 as if the storage were busy.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        throw new RestException(503, RipMessage.get().COMMON_STORAGE_BUSY_ERROR());
    }

    /**
     * Reads the partition table of the storage (getPRMClass).
     *
     * @throws RestException 500 when the storage returns none
     */
    public static RmiInterfacePRMClass getPartionInfo(RipManagerContext rip, IRmiInterfaceConnection rmiConnection)
            throws RipException {
        List<RmiInterfacePRMClass> result = rip.getRmiApiCtrl().invoke(rmiConnection,
                RmiInterfaceCacheMeta.GetPRMClass, RmiInterfacePRMClass.class);
        if (result == null || result.isEmpty()) {
            LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
            throw new RestException(500, msg);
        }
        // Only the first table returned is used.
        return result.get(0);
    }

    /**
     * The CLPRs of a partition table. The list is the table's own: a job that adds, removes or
     * changes CLPRs in it and sends the table back (PRMsetSendClass) sends those changes.
     */
    public static List<RmiInterfaceClprClass> getCLPRInfo(RmiInterfacePRMClass partitionInfo) {
        return partitionInfo.getClprInfoList();
    }

    /**
     * @return the CLPR of the given number in the list, or null when there is none
     */
    public static RmiInterfaceClprClass getTargetClpr(List<RmiInterfaceClprClass> clprList, int clprNumber) {
        // Returns the first CLPR with the number; a linear search over the list.
        for (RmiInterfaceClprClass clpr : clprList) {
            if (clpr.getClprNumber() == clprNumber) {
                return clpr;
            }
        }
        return null;
    }
}
