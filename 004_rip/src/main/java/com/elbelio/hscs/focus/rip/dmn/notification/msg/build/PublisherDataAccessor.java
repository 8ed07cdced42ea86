/*
 * Keeps one syslog monitor thread per storage serial number and routes syslog data, CN status
 * requests and CN reports to it. Registration first claims the serial in storageDeviceIdMap, then
 * stores the new thread in monitorThreadMap under its storage device ID. Thread lookups therefore
 * go from serial to device ID to thread through synchronized accessors. Unregistration removes the
 * thread entry, stops the thread with the MQ TCP timeout and only then releases the serial.
 * Exchange tables read from the data directory are cached per storage series. init must run first,
 * since the stop waits read its timeout.
 */
package com.elbelio.hscs.focus.rip.dmn.notification.msg.build;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModel;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipEnvironment;
import com.elbelio.hscs.focus.rip.dmn.notification.auditlog.SyslogData;
import com.elbelio.hscs.focus.rip.dmn.notification.base.CnLoggerFactory;
import com.elbelio.hscs.focus.rip.dmn.notification.base.ICnLogger;
import com.elbelio.hscs.focus.rip.dmn.notification.mq.publish.PublisherEnv;
import com.elbelio.hscs.focus.rip.dmn.notification.mq.publish.PublishingConnectionManager;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.build.parser.ExchangeTable;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.model.CnReportStatus;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.base.RipFileIOException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class PublisherDataAccessor {
    //
    // Field
    //
    private static final ICnLogger logger = CnLoggerFactory.getLogger(PublisherDataAccessor.class);

    /**
     * Subdirectory of the data directory that holds one rule set per storage series.
     */
    private static final String CONVERT_RULES_DIR_NAME = "convert_rules";

    /**
     * Filled lazily by getExchangeTable; entries are never removed in this class.
     */
    private final Map<StorageSeries, ExchangeTable> exchangeTableMap = new ConcurrentHashMap<>();

    private static final PublisherDataAccessor instance = new PublisherDataAccessor();

    // poll interval (msec) while waiting for monitor threads to stop
    private static final long STOP_CHECK_WAIT_INTERVAL = 1000L;

    /**
     * Serial number to storage device ID. An entry claims the serial; it is added first on
     * registration and removed last on unregistration.
     */
    private final ConcurrentMap<Integer, String> storageDeviceIdMap = new ConcurrentHashMap<>();

    /**
     * Storage device ID to monitor thread, so every lookup by serial goes through
     * storageDeviceIdMap first.
     */
    private final ConcurrentMap<String, PublisherSyslogMonitorThread> monitorThreadMap = new ConcurrentHashMap<>();

    private PublisherEnv env;
    /**
     * In milliseconds. It stays 0 until init runs, and it then bounds both the per-thread stop and
     * the wait in unregisterMonitorThreadAll.
     */
    private long mqTcpConnectionTimeout;

    //
    // Constructor
    //
    private PublisherDataAccessor() {

    }

    //
    // Singleton
    //
    public static PublisherDataAccessor getInstance() {
        return instance;
    }

    //
    // Init
    //
    public void init(RipEnvironment env) {
        this.env = env.getPublisherEnv();
        // The env value is in seconds, so 30 becomes 30000 ms; the long literal makes the
        // multiplication use long arithmetic.
        this.mqTcpConnectionTimeout = env.getMqEnv().getPubTCPConnectionTimeout() * 1000L;
    }

    //
    // get env accessor
    //
    public PublisherEnv getEnv() {
        return env;
    }

    public long getMqTcpConnectionTimeout() {
        return mqTcpConnectionTimeout;
    }

    //
    // Map accessor
    //
    private synchronized PublisherSyslogMonitorThread getMonitorThread(Integer serialNumber) {
        // ConcurrentHashMap rejects null keys. A null serial, or an unregistered one whose device
        // ID lookup yields null, throws NullPointerException, which is caught and returned as
        // null.
        try {
            return this.monitorThreadMap.get(this.storageDeviceIdMap.get(serialNumber));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * putIfAbsent makes the claim atomic. Only the first caller for a serial gets true; a serial
     * already mapped gives false, even when it is mapped to the same device ID.
     */
    private synchronized boolean putDeviceIdMap(Integer serialNumber, String storageDeviceId) {
        boolean result = false;
        try {
            String previousId = storageDeviceIdMap.putIfAbsent(serialNumber, storageDeviceId);
            result = (previousId == null);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * If the serial is not mapped, the null key throws and the thread is not stored. putIfAbsent
     * also keeps any thread already stored under that device ID.
     */
    private synchronized void putMonitorThread(Integer serialNumber,
            PublisherSyslogMonitorThread thread) {
        try {
            // rule: already setting in storageDeviceIdMap
            monitorThreadMap.putIfAbsent(storageDeviceIdMap.get(serialNumber), thread);
        } catch (Exception e) {
        }
    }

    /**
     * Removes only the thread entry; the serial stays claimed until removeDeviceIdMap runs after
     * the thread stops.
     */
    private synchronized PublisherSyslogMonitorThread getAndRemoveMonitorThread(Integer serialNumber) {
        PublisherSyslogMonitorThread result = null;
        try {
            result = this.monitorThreadMap.remove(this.storageDeviceIdMap.get(serialNumber));
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Separate try blocks make sure the serial is released even when the thread removal throws,
     * for example when no device ID is mapped.
     */
    private synchronized void removeDeviceIdMap(Integer serialNumber) {
        try {
            this.monitorThreadMap.remove(this.storageDeviceIdMap.get(serialNumber));
        } catch (Exception e) {
        }
        try {
            this.storageDeviceIdMap.remove(serialNumber);
        } catch (Exception e) {
        }
    }

    public boolean registerMonitorThread(int serialNumber, String storageDeviceId,
            StorageModel storageModel) throws RipException {
        return registerMonitorThread(serialNumber, storageDeviceId, storageModel, false);
    }

    public boolean registerMonitorThreadWithStartMessage(int serialNumber, String storageDeviceId,
            StorageModel storageModel) throws RipException {
        return registerMonitorThread(serialNumber, storageDeviceId, storageModel, true);
    }

    /**
     * Returns false without creating a thread when the serial is already registered. Otherwise it
     * returns true with a started thread, or undoes the claim and throws RipException.
     */
    private boolean registerMonitorThread(int serialNumber, String storageDeviceId,
            StorageModel storageModel, boolean isSendCnReport) throws RipException {
        String METHOD_NAME = "registerMonitorThread";

        logger.beginMethod(METHOD_NAME, serialNumber, storageDeviceId, storageModel, "exchangeTable:<omit log>", isSendCnReport);
        boolean result = false;
        try {
            if (!putDeviceIdMap(serialNumber, storageDeviceId)) {
                // serialNumber is already registered
                result = false;
            } else {
                try {
                    ExchangeTable exchangeTable = getExchangeTable(storageModel.getSeries());

                    PublisherSyslogMonitorThread newThread = new PublisherSyslogMonitorThread(serialNumber,
                                                                                              storageDeviceId,
                                                                                              storageModel,
                                                                                              exchangeTable);
                    // thread setting
                    newThread.setDaemon(true);
                    // For example, when called on a thread named main for serial 12345, the name
                    // is main-PublisherSyslogMonitorThread(12345).
                    newThread.setName(Thread.currentThread().getName() + "-PublisherSyslogMonitorThread(" + serialNumber
                            + ")");

                    // Stored before the start report and before start, so lookups by serial
                    // already find the thread at that point.
                    putMonitorThread(serialNumber, newThread);
                    
                    if (isSendCnReport) {
                        // Only the WithStartMessage entry point sends the SERVICE_START report,
                        // and it is sent before the thread is started.
                        newThread.sendCnReport(CnReportStatus.SERVICE_START);
                    }
                    
                    newThread.start();

                    result = true;
                } catch (Exception e) {
                    // Rolls back both map entries for this serial so that a later registration can
                    // claim it again.
                    removeDeviceIdMap(serialNumber);
                    LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
                    throw new RipException(msg, e);
                }
            }
        } finally {
            logger.endMethod(METHOD_NAME, result);
        }

        return result;
    }

    /**
     * Rules are read from the data directory's convert_rules subdirectory, in a folder named by
     * the series' toString; a RipFileIOException from loading reaches registerMonitorThread, which
     * rolls back.
     */
    private ExchangeTable getExchangeTable(StorageSeries series) throws RipFileIOException {
        ExchangeTable exchangeTable = exchangeTableMap.get(series);
        if (exchangeTable == null) { // not cached yet: load the rules for this series
            exchangeTable = new ExchangeTable(
                    CommonEnvironmentHolder.getInstance().getEnv().getDataDir().getAbsolutePath()
                            + File.separator + CONVERT_RULES_DIR_NAME + File.separator + series.toString());

            // register
            if (exchangeTable != null) {
                exchangeTableMap.put(series, exchangeTable);
            }
        }
        return exchangeTable;
    }

    /**
     * Stops the thread only when no publisher remains for the serial, and a RipException from the
     * publisher lookup counts as none. Returns false when publishers remain or no thread is
     * registered.
     */
    public boolean unregisterMonitorThread(int serialNumber) {
        String METHOD_NAME = "unregisterMonitorThread";
        logger.beginMethod(METHOD_NAME, serialNumber);

        boolean result;
        List<String> publisherIds = new ArrayList<String>();

        try {
            publisherIds.addAll(PublishingConnectionManager.getInstance().getpublisherIds(serialNumber));
        } catch (RipException e) {
            // Nothing to do
        }

        if (!publisherIds.isEmpty()) {
            // publishers still exist for this serial, keep the monitor thread
            result = false;
        } else {
            PublisherSyslogMonitorThread monitorThread = getAndRemoveMonitorThread(serialNumber);
            result = stopMonitorThreadProcess(monitorThread, serialNumber);
            
            if (!result) {
                // RipMgr does not recognize the SA
                logger.put(METHOD_NAME, RipMessage.get().TRACE_MAINTENANCE_TRACE("Not found storage. serialNumber=" + serialNumber));
            }
        }
        logger.endMethod(METHOD_NAME, result);
        return result;
    }

    /**
     * Unlike unregisterMonitorThread, stops the thread without checking for remaining publishers.
     */
    public boolean unregisterMonitorThreadForSDL(int serialNumber) {
        String METHOD_NAME = "unregisterMonitorThreadForSDL";
        logger.beginMethod(METHOD_NAME, serialNumber);

        PublisherSyslogMonitorThread monitorThread = getAndRemoveMonitorThread(serialNumber);
        boolean isRemoved = stopMonitorThreadProcess(monitorThread, serialNumber);

        if (!isRemoved) {
            // RipMgr does not recognize the SA
            logger.put(METHOD_NAME, RipMessage.get().TRACE_MAINTENANCE_TRACE("Not found storage. serialNumber=" + serialNumber));
        }

        logger.endMethod(METHOD_NAME);
        return isRemoved;
    }

    public void unregisterMonitorThreadAll() {
        String METHOD_NAME = "unregisterMonitorThreadAll";
        logger.beginMethod(METHOD_NAME);

        // Threads are stopped in two phases. All are signalled under the lock, then waited on
        // outside it, so other synchronized accessors are not blocked for up to the timeout.
        List<PublisherSyslogMonitorThread> threadList = new ArrayList<PublisherSyslogMonitorThread>();
        synchronized (this) {
            for (Map.Entry<String, PublisherSyslogMonitorThread> threadEntry : monitorThreadMap.entrySet()) {
                try {
                    threadList.add(threadEntry.getValue());
                    // Each thread is collected before stopProcess, so a thread whose stop throws
                    // is still waited on and reported; the exception is swallowed so the remaining
                    // threads are still stopped.
                    threadEntry.getValue().stopProcess();
                } catch (Exception e) {
                    // nothing to do
                }
            }

            monitorThreadMap.clear();
        }
        waitStopThreads(threadList);

        for (PublisherSyslogMonitorThread thread : threadList) {
            // SERVICE_STOP reports are sent after the wait, whether or not each thread ended
            // before the timeout.
            thread.sendCnReport(CnReportStatus.SERVICE_STOP);
        }
        synchronized (this) {
            // Cleared only at the end, so serials stay claimed and cannot be registered again
            // while their threads are stopping.
            storageDeviceIdMap.clear();
            // The second clear drops any thread stored for a new serial during the wait.
            monitorThreadMap.clear();
        }
        logger.endMethod(METHOD_NAME);
    }

    /**
     * Polls at most every STOP_CHECK_WAIT_INTERVAL until no thread is alive or the MQ TCP timeout
     * passes. For example, a 2500 ms timeout sleeps 1000, 1000, then 500 ms. An interrupt ends the
     * wait early, and a timeout of 0 means no wait at all.
     */
    private void waitStopThreads(List<? extends Thread> threadList) {
        long currentTime = System.currentTimeMillis();
        long timeoutTime = currentTime + this.getMqTcpConnectionTimeout();

        while (isExistAliveThread(threadList) && (currentTime < timeoutTime)) {
            long sleepTime = timeoutTime - currentTime;
            if (sleepTime > STOP_CHECK_WAIT_INTERVAL) {
                sleepTime = STOP_CHECK_WAIT_INTERVAL;
            }

            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) {
                break;
            }
            currentTime = System.currentTimeMillis();
        }
    }

    private boolean isExistAliveThread(List<? extends Thread> threadList) {
        boolean result = false;
        for (Thread thread : threadList) {
            if (thread.isAlive()) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Returns a copy, so callers can iterate over it while threads are registered or removed.
     */
    public List<PublisherSyslogMonitorThread> getRegisterdMonitorThreadList() {
        return new ArrayList<PublisherSyslogMonitorThread>(monitorThreadMap.values());
    }

    /**
     * Returns false and logs a warning when no thread is registered for the serial; otherwise it
     * delegates and returns true.
     */
    public boolean sendCnStatus(Integer serialNumber) {
        String METHOD_NAME = "sendCnStatus";
        boolean result;

        PublisherSyslogMonitorThread monitorThread = getMonitorThread(serialNumber);

        if (monitorThread == null) {
            // serial not found
            logger.put(METHOD_NAME, RipMessage.get().TRACE_MAINTENANCE_WARN("Not found storage. serialNumber=" + serialNumber));
            result = false;
        } else {
            monitorThread.sendCnStatus();
            result = true;
        }

        return result;
    }

    /**
     * Uses the same lookup as sendCnStatus and forwards the given report status.
     */
    public boolean sendCnReport(Integer serialNumber, CnReportStatus reportStatus) {
        String METHOD_NAME = "sendCnReport";
        boolean result;

        PublisherSyslogMonitorThread monitorThread = getMonitorThread(serialNumber);

        if (monitorThread == null) {
            // serial not found
            logger.put(METHOD_NAME, RipMessage.get().TRACE_MAINTENANCE_WARN("Not found storage. serialNumber=" + serialNumber));
            result = false;
        } else {
            monitorThread.sendCnReport(reportStatus);
            result = true;
        }

        return result;
    }

    //////////////////////////////////////////////////////////////////////
    ////// [syslog]Methods for syslog reception                      ///
    //////////////////////////////////////////////////////////////////////
    public boolean receiveSyslog(SyslogData syslogData) {
        // Starts as true, so data for a null or unregistered serial yields true without being
        // handled.
        boolean returnValue = true;

        Integer serialNumber = null;
        if (syslogData.serial != null) {
            // A non-numeric serial throws NumberFormatException to the caller.
            serialNumber = Integer.parseInt(syslogData.serial);
        }

        PublisherSyslogMonitorThread monitorThread = getMonitorThread(serialNumber);

        if (monitorThread != null) {
            returnValue = monitorThread.receiveSyslog(syslogData);
        }

        return returnValue;

    }

    /**
     * Returns false only for a null thread. The serial is released only after stopProcess returns,
     * so it stays claimed during the stop and a concurrent registration for it gets false.
     */
    private boolean stopMonitorThreadProcess(PublisherSyslogMonitorThread thread, int serialNumber) {
        boolean result;
        
        if (thread != null) {
            thread.stopProcess(getMqTcpConnectionTimeout());

            // Delete deviceID after thread stop
            removeDeviceIdMap(serialNumber);
            result = true;
        } else {
            result = false;
        }
        
        return result;
    }

}
