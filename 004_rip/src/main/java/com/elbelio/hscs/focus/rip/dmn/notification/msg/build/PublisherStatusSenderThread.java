/*
 * Periodically asks every monitor thread registered in PublisherDataAccessor to send its Cn
 * status, and keeps doing so until stopped. run sleeps until the next send time and, once that
 * time has passed, calls send, which walks the registered list and calls sendCnStatus on each
 * entry. stopProcess clears doProcess and interrupts the sleep so run leaves its loop; the
 * overload with a wait time then polls isAlive until the thread ends or the wait runs out.
 * Anything thrown during one cycle is logged and the loop carries on.
 */
package com.elbelio.hscs.focus.rip.dmn.notification.msg.build;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.notification.base.CnLoggerFactory;
import com.elbelio.hscs.focus.rip.dmn.notification.base.ICnLogger;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.util.List;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * スレッド停止機能を持つCn状態通知送信用スレッド。<br>
 */
public class PublisherStatusSenderThread extends Thread {


	private static final ICnLogger logger = CnLoggerFactory
			.getLogger(PublisherStatusSenderThread.class);

	/** スレッド停止確認 */
	private static final long STOP_CHECK_WAIT_INTERVAL = 1000;

	/** Cn状態通知送信間隔のデフォルト [秒] */
	private static final long DEF_SEND_INTERVAL_SEC = 1200;

	/** Cn状態通知送信間隔の下限 [秒] */
	private static final long MIN_SEND_INTERVAL_SEC = 60;

	/** Cn状態通知送信間隔の上限 [秒] */
	private static final long MAX_SEND_INTERVAL_SEC = 86400;

	/** Cn状態通知送信間隔 [msec] */
	private long sendIntervalMilliSec = DEF_SEND_INTERVAL_SEC * 1000;

	/** 処理有効フラグ。 */
	private boolean doProcess = true;



	/**
	 * コンストラクタ<br>
	 * 
	 * @param statusSendIntervalSec int Cn状態通知送信間隔
	 */
	public PublisherStatusSenderThread(int statusSendIntervalSec) {
		// 有効なCn状態通知送信間隔でないと受理しない
		if (statusSendIntervalSec >= MIN_SEND_INTERVAL_SEC
				&& statusSendIntervalSec <= MAX_SEND_INTERVAL_SEC) {
			// Values outside 60 to 86400 seconds are ignored and the 1200-second default stays;
			// for example 300 gives 300000 ms, while 30 leaves 1200000 ms.
			sendIntervalMilliSec = statusSendIntervalSec * 1000;
		}
	}


	/**
	 * スレッドの処理を停止します。<br>
	 */
	public void stopProcess() {
		doProcess = false;

		// The interrupt wakes run from its sleep so it sees doProcess false at once, instead of
		// after up to a full interval.
		interrupt();
	}

	/**
	 * スレッドの処理を停止します。<br>
	 * 
	 * @param waitMilliSec long スレッド停止待ち時間
	 */
	public void stopProcess(long waitMilliSec) {
		stopProcess();

		long currentTime = System.currentTimeMillis();
		long timeoutTime = currentTime + waitMilliSec;

		// Each sleep is capped at STOP_CHECK_WAIT_INTERVAL so the end of the thread is noticed
		// within a second; for a 2500 ms wait the sleeps are 1000, 1000 and 500 ms. Returning does
		// not mean the thread has ended.
		while (isAlive() && currentTime < timeoutTime) {
			long sleepTime = (timeoutTime - currentTime);
			if (sleepTime > STOP_CHECK_WAIT_INTERVAL) {
				sleepTime = STOP_CHECK_WAIT_INTERVAL;
			}
			try {
				Thread.sleep(sleepTime);
			} catch (InterruptedException e) {
				// An interrupt of the waiting caller ends the wait early.
				break;
			}
			currentTime = System.currentTimeMillis();
		}
	}


	/**
	 * スレッド処理です。<br>
	 */
	public void run() {
		final String METHOD_NAME = "run";
		logger.beginMethod(METHOD_NAME);

		// The first send happens one full interval after start, not at once.
		long nextSendTime = System.currentTimeMillis() + sendIntervalMilliSec;
		while (doProcess) {
			try {
				try {
					long currentTime = System.currentTimeMillis();
					long sleepTime = nextSendTime - currentTime;
					if (sleepTime > 0) {
						Thread.sleep(sleepTime);
					}
				} catch (InterruptedException ex) {
					// 割込は無視
				}

				// Rechecked after waking so a stop request never triggers one last send; an early
				// wake-up before nextSendTime just loops back and sleeps the remainder.
				if (doProcess) {
					long currentTime = System.currentTimeMillis();
					if (currentTime >= nextSendTime) {
						// The next time is set before send runs, so a send that throws is not
						// retried until the following interval.
						nextSendTime = currentTime + sendIntervalMilliSec;
						send();
					}
				}
			} catch (Throwable t) {
				LogMsg msg = RipMessage.get().TRACE_EXCEPTION(ExceptionUtils.getFullStackTrace(t));
				logger.put(METHOD_NAME, msg);
			}
		}

		logger.endMethod(METHOD_NAME);
	}


	/**
	 * Cn状態通知の送信を行います。<br>
	 */
	private void send() {
		final String METHOD_NAME = "send";
		logger.beginMethod(METHOD_NAME);

		// monitorスレッドListを取得します。
		List<PublisherSyslogMonitorThread> threadList = 
			PublisherDataAccessor.getInstance().getRegisterdMonitorThreadList();

		for (PublisherSyslogMonitorThread thread : threadList) {
			thread.sendCnStatus();
		}

		logger.endMethod(METHOD_NAME);
	}

}
