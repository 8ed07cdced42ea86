package com.elbelio.hscs.focus.rip.dmn.notification.msg.build;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModel;
import com.elbelio.hscs.focus.rip.dmn.notification.auditlog.BasicLogData;
import com.elbelio.hscs.focus.rip.dmn.notification.auditlog.SyslogData;
import com.elbelio.hscs.focus.rip.dmn.notification.base.CnLoggerFactory;
import com.elbelio.hscs.focus.rip.dmn.notification.base.ICnLogger;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.build.StoreStorageData.DetectedLocation;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.build.parser.DetailLogParser;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.build.parser.ExchangeTable;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.model.ChangeNotificationMessage;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.model.CnErrorStatus;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.model.CnEvent;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.model.CnReportStatus;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.model.base.CNMessageFormatInvalidException;
import com.elbelio.hscs.focus.rip.dmn.notification.mq.publish.PublisherEnv;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * Turns the audit logs (syslog) of one storage into change notifications: a basic log and the
 * detail logs that follow it are collected per detection location; when the next basic log
 * comes, or none has come for the receive timeout, they are matched against the ExchangeTable
 * and each resulting event is published. Lost syslog IDs, unreadable logs and a full receive
 * queue are published as errors. Reports and the periodic status are published on request.
 */
public class PublisherSyslogMonitorThread extends Thread {

	private static final ICnLogger logger = CnLoggerFactory.getLogger(PublisherSyslogMonitorThread.class);

	/** Wait for a syslog when the settings give none (ms). */
	private static final long DEFAULT_WATCH_CYCLE = 50;
	/** Stop check interval (ms). */
	private static final long STOP_CHECK_WAIT_INTERVAL = 1000;
	/**
	 * The logType of a detail log. Basic logs are compared against SyslogData.BASIC_LOG instead.
	 */
	private static final String DETAIL_LOG = "DetailLog";

	private final int serialNumber;
	private final String storageDeviceId;
	private final DetailLogParser parser;
	/**
	 * storeData is also the lock for taking message IDs and publishing. It is shared by this
	 * thread and by callers of sendCnReport, sendCnStatus and receiveSyslog.
	 */
	private final StoreStorageData storeData = new StoreStorageData();
	private final BlockingQueue<SyslogData> queue;
	private final long receiveTimeout;
	private final long watchCycle;
	private final int messageLengthLimit;
	private volatile boolean doProcess = true;

	/**
	 * @param serialNumber serial number of the storage
	 * @param storageDeviceId storage device ID
	 * @param storageModel model of the storage
	 * @param exchangeTable the ExchangeTable of the storage's series
	 */
	public PublisherSyslogMonitorThread(int serialNumber, String storageDeviceId, StorageModel storageModel,
			ExchangeTable exchangeTable) {
		this.serialNumber = serialNumber;
		this.storageDeviceId = storageDeviceId;
		this.parser = new DetailLogParser(exchangeTable, storageModel);
		PublisherEnv env = PublisherDataAccessor.getInstance().getEnv();
		// A missing or non-positive queue length from the settings gives a queue bounded only by
		// Integer.MAX_VALUE.
		int queueLength = (env != null && env.getReceiveQueueLength() > 0) ? env.getReceiveQueueLength()
				: Integer.MAX_VALUE;
		this.queue = new LinkedBlockingQueue<SyslogData>(queueLength);
		// With no settings the timeout is 0. A basic log is then flushed in the same loop pass it
		// arrives in, before any detail log can join it.
		this.receiveTimeout = (env != null) ? env.getReceiveTimeout() : 0;
		this.watchCycle = (env != null && env.getWatchCycleOnHandling() > 0) ? env.getWatchCycleOnHandling()
				: DEFAULT_WATCH_CYCLE;
		// A limit of 0, as with no settings, turns off the length check in publish.
		this.messageLengthLimit = (env != null) ? env.getNotificationMessageLength() : 0;
	}

	/**
	 * Queues a syslog of the storage.
	 *
	 * @return false when the queue is full; the syslog is dropped and an error is published
	 */
	public boolean receiveSyslog(SyslogData syslogData) {
		// offer never blocks, so the caller is not held up when this thread falls behind.
		if (queue.offer(syslogData)) {
			return true;
		}
		publishError(CnErrorStatus.TOO_MANY_RECEIVE_SYSLOG);
		return false;
	}

	/**
	 * Publishes a report (service start, stop, recovery, end of maintenance).
	 */
	public void sendCnReport(CnReportStatus reportStatus) {
		// Holding the lock keeps taking the ID and publishing in one step, so messages go out in
		// ID order.
		synchronized (storeData) {
			publish(new ChangeNotificationMessage(storageDeviceId, nextMessageId(), reportStatus));
		}
	}

	/**
	 * Publishes the status of the publisher (the last message ID).
	 */
	public void sendCnStatus() {
		synchronized (storeData) {
			// This passes the current counter, which is the ID the next message will get, without
			// advancing it.
			publish(ChangeNotificationMessage.createStatus(storageDeviceId, storeData.getCnmMessageId()));
		}
	}

	/**
	 * Stops the thread.
	 */
	public void stopProcess() {
		// The flag ends the loop. The interrupt cuts short a poll that would otherwise wait up to
		// watchCycle.
		doProcess = false;
		interrupt();
	}

	/**
	 * Stops the thread and waits for it to end, at most waitMilliSec.
	 */
	public void stopProcess(long waitMilliSec) {
		stopProcess();
		long currentTime = System.currentTimeMillis();
		long timeoutTime = currentTime + waitMilliSec;
		// Sleeps in steps of at most STOP_CHECK_WAIT_INTERVAL. For example, waitMilliSec 2500
		// sleeps at most 1000, 1000, then 500, and returns early once the thread has ended.
		while (isAlive() && currentTime < timeoutTime) {
			try {
				Thread.sleep(Math.min(timeoutTime - currentTime, STOP_CHECK_WAIT_INTERVAL));
			} catch (InterruptedException e) {
				// An interrupt of the waiting caller ends the wait early, even if the thread is
				// still running.
				break;
			}
			currentTime = System.currentTimeMillis();
		}
	}

	@Override
	public void run() {
		final String METHOD_NAME = "run";
		logger.beginMethod(METHOD_NAME, serialNumber);
		while (doProcess) {
			try {
				// The poll times out after watchCycle, so expired collections are flushed even
				// when no syslog arrives.
				SyslogData data = queue.poll(watchCycle, TimeUnit.MILLISECONDS);
				long now = System.currentTimeMillis();
				if (data != null) {
					handle(data, now);
				}
				// This uses the same now as handle, so a log just handled is flushed here only
				// when receiveTimeout is 0 or less.
				flushExpired(now);
			} catch (InterruptedException e) {
				// stopProcess interrupts the wait; the loop checks doProcess
			} catch (Throwable t) {
				// Any other failure is logged and the loop goes on, so one bad syslog does not
				// stop this storage's notifications.
				LogMsg msg = RipMessage.get().TRACE_EXCEPTION(ExceptionUtils.getFullStackTrace(t));
				logger.put(METHOD_NAME, msg);
			}
		}
		logger.endMethod(METHOD_NAME);
	}

	/**
	 * A basic log completes the one collected before it at its location and starts a new one; a
	 * detail log is added to the one being collected.
	 */
	private void handle(SyslogData data, long now) {
		StoreDetectionData detection = getDetectionData(data.detectedLocation);
		// The gap check runs for every syslog, basic, detail or other, before it is sorted by
		// type.
		if (detection.updateMessageIdentification(data.messageIdentification)) {
			publishError(CnErrorStatus.LOST_SYSLOG_ID);
		}
		if (SyslogData.BASIC_LOG.equals(data.logType)) {
			// The previous basic log at this location is published first, so its events go out
			// ahead of the new one's.
			flush(detection);
			if (data.logData instanceof BasicLogData) {
				detection.startBasicLog(data, now);
			} else {
				// The earlier collection is already flushed and cleared here. The location stays
				// empty, so the detail logs that follow also report BASIC_LOG_NOT_FOUND.
				publishError(CnErrorStatus.BASIC_LOG_NOT_FOUND);
			}
		} else if (DETAIL_LOG.equals(data.logType)) {
			// Logs of any other type are dropped here, though their ID has already gone through
			// the gap check.
			String payload = (data.logData == null) ? null : data.logData.toString();
			if (!detection.addDetailLog(payload, now)) {
				publishError(CnErrorStatus.BASIC_LOG_NOT_FOUND);
			}
		}
	}

	private void flushExpired(long now) {
		for (StoreDetectionData detection : new StoreDetectionData[] { storeData.svpDetectionData,
				storeData.dkcDetectionData, storeData.gumDetectionData, storeData.otherDetectionData }) {
			// With receiveTimeout 3000, a basic log whose last piece came at t=10000 is flushed on
			// the first pass at or after t=13000. That pass can be up to about watchCycle later.
			if (detection.getBasicLog() != null && now - detection.getLastReceiveTime() >= receiveTimeout) {
				flush(detection);
			}
		}
	}

	/**
	 * Turns the collected basic log and its detail logs into events and publishes them.
	 */
	private void flush(StoreDetectionData detection) {
		final String METHOD_NAME = "flush";
		SyslogData basicLog = detection.getBasicLog();
		if (basicLog == null) {
			return;
		}
		// The detail logs are copied out and the location is cleared before parsing. A parse
		// failure therefore never leaves the same log behind to be published again.
		String[] detailLogs = detection.getDetailLogs();
		detection.clear();
		try {
			CnEvent[] events = parser.parse(basicLog, detailLogs);
			// A null result publishes nothing and takes no message ID.
			if (events == null) {
				return;
			}
			synchronized (storeData) {
				for (CnEvent event : events) {
					publish(new ChangeNotificationMessage(storageDeviceId, nextMessageId(), event));
				}
			}
		} catch (CNMessageFormatInvalidException e) {
			logger.put(METHOD_NAME, RipMessage.get().TRACE_EXCEPTION(ExceptionUtils.getFullStackTrace(e)));
			publishError(e.getErrorStatus() != null ? e.getErrorStatus() : CnErrorStatus.ILLEGAL_AUDIT_LOG_MESSAGE);
		}
	}

	private StoreDetectionData getDetectionData(String detectedLocation) {
		if (detectedLocation != null) {
			// Locale.ENGLISH keeps the upper-casing independent of the default locale, such as
			// Turkish.
			String location = detectedLocation.toUpperCase(Locale.ENGLISH);
			// Matching is by substring in this order, so a location that names both SVP and DKC
			// goes to SVP. A null location, or one naming none of them, goes to other.
			if (location.contains(DetectedLocation.SVP.name())) {
				return storeData.svpDetectionData;
			} else if (location.contains(DetectedLocation.DKC.name())) {
				return storeData.dkcDetectionData;
			} else if (location.contains(DetectedLocation.GUM.name())) {
				return storeData.gumDetectionData;
			}
		}
		return storeData.otherDetectionData;
	}

	private void publishError(CnErrorStatus status) {
		synchronized (storeData) {
			publish(new ChangeNotificationMessage(storageDeviceId, nextMessageId(), status));
		}
	}

	/**
	 * @return the ID of the next message (the first message of a thread has ID 0)
	 */
	private long nextMessageId() {
		// Every caller holds the storeData lock, which keeps the read and the increment from
		// racing.
		long id = storeData.getCnmMessageId();
		storeData.incrementCnmMessageId();
		return id;
	}

	/**
	 * Publishes a message to every publisher of the storage; when a publisher's connection has to
	 * be made again, it gets a connection-recovery report instead. A message longer than the
	 * settings allow is replaced by a TOO_MANY_MESSAGE_SIZE error with the same ID.
	 */
	private void publish(ChangeNotificationMessage message) {
		final String METHOD_NAME = "publish";
		try {
			String json = message.toJson();
			// The replacement keeps the original ID, so the sequence has no hole. A message
			// without an ID is never replaced.
			if (messageLengthLimit > 0 && json.length() > messageLengthLimit && message.getMessageId() != null) {
				json = new ChangeNotificationMessage(storageDeviceId, message.getMessageId(),
						CnErrorStatus.TOO_MANY_MESSAGE_SIZE).toJson();
			}
			// The recovery report is sent in place of this message. It takes the message's ID, or
			// the current counter when the message has none.
			String recovery = new ChangeNotificationMessage(storageDeviceId,
					message.getMessageId() == null ? storeData.getCnmMessageId() : message.getMessageId(),
					CnReportStatus.CONNECTION_RECOVERY).toJson();
			Publisher.getInstance().publish(serialNumber, json, recovery);
		} catch (Exception e) {
			// A failure is only logged. The message's ID stays used even so.
			logger.put(METHOD_NAME, RipMessage.get().TRACE_EXCEPTION(ExceptionUtils.getFullStackTrace(e)));
		}
	}
}
