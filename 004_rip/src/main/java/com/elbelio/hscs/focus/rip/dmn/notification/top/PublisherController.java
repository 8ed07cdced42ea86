/*
 * Singleton that starts and stops the publishing side: init sets up logging, the MQ connection
 * manager and the publisher data accessor, then opens MQ connections, starts a monitor thread for
 * each related storage, and finally starts a daemon status sender thread. close undoes this in
 * reverse order: it stops the sender thread, unregisters all monitor threads, then deletes the
 * connections. init must run before close, because the logger is only assigned in init. Failures
 * during registration are logged rather than thrown, so init still completes and the status thread
 * still starts.
 */
package com.elbelio.hscs.focus.rip.dmn.notification.top;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.notification.base.CnLoggerFactory;
import com.elbelio.hscs.focus.rip.dmn.notification.base.ICnLogger;
import com.elbelio.hscs.focus.rip.dmn.notification.base.NotificationLoggerFactory;
import com.elbelio.hscs.focus.rip.dmn.notification.mq.base.StorageInfo;
import com.elbelio.hscs.focus.rip.dmn.notification.mq.publish.PublishingConnectionManager;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.build.Publisher;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.build.PublisherDataAccessor;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.build.PublisherStatusSenderThread;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.util.List;

import org.apache.commons.lang.exception.ExceptionUtils;

public final class PublisherController {

  /**
   * Null until init runs; the exception path in close writes to it, so close depends on init
   * having been called first.
   */
  private ICnLogger logger;

  /**
   * Created eagerly when the class loads, so getInstance never returns null.
   */
  private static PublisherController instance = new PublisherController();

  /**
   * コンストラクタ。Singletonなので、外部から new 出来ない。
   */
  private PublisherController() {}

  /**
   * ステータス配信スレッド
   */
  private PublisherStatusSenderThread statusSenderThread = null;

  /**
   * インスタンスを取得する
   *
   * @return インスタンス
   */
  public static PublisherController getInstance() {
    return instance;
  }

  /**
   * Controller の初期化を行う。
   *
   * @param ripContext Ripコンテキスト
   */
  public void init(RipManagerContext ripContext) {
    final String METHOD_NAME = "init";
    String logFileName = "Publisher.log";
    // ログ処理の初期化
    CnLoggerFactory.init(new NotificationLoggerFactory(logFileName));
    logger = CnLoggerFactory.getLogger(getClass());

    // 初期化処理開始
    LogMsg msg = RipMessage.get().TRACE_INIT("Publisher");
    logger.put(METHOD_NAME, msg);

    // MQ接続管理の初期化
    PublishingConnectionManager.getInstance().init(ripContext);

    // Publishingインスタンスの初期化
    Publisher.getInstance();

    // Publisherデータ参照の初期化
    PublisherDataAccessor.getInstance().init(ripContext.getEnv());

    // Publishingに必要なリソースを登録
    registerPublisher(ripContext);

    // ステータス配信スレッドの起動
    registerStatusSenderThread();

    msg = RipMessage.get().TRACE_INIT_COMPLETED("Publisher");
    logger.put(METHOD_NAME, msg);
  }

  /**
   * Controller の関連リソースの解放を行う。
   */
  public void close() {
    final String METHOD_NAME = "close";

    // ステータス配信スレッドを停止
    PublisherDataAccessor accessor = PublisherDataAccessor.getInstance();
    if (statusSenderThread != null) {
      // The MQ TCP connection timeout is passed as the stop argument; a null thread means startup
      // failed and there is nothing to stop.
      statusSenderThread.stopProcess(accessor.getMqTcpConnectionTimeout());
    }

    // ストレージ装置ごとのポーリングスレッドを解放
    accessor.unregisterMonitorThreadAll();

    try {

      PublishingConnectionManager.getInstance().deleteAllConnection();

    } catch (RipException e) {
      // Only logged, so close returns normally even when deleting connections fails.
      LogMsg msg = RipMessage.get().TRACE_EXCEPTION(ExceptionUtils.getFullStackTrace(e));
      logger.put(METHOD_NAME, msg);
    }
  }

  /**
   * Publisherに必要なリソースを登録
   *
   * @param ripContext Ripコンテキスト
   */
  private void registerPublisher(RipManagerContext ripContext) {
    final String METHOD_NAME = "registerPublisher";

    logger.beginMethod("registerPublisher");

    try {
      // MQ接続生成
      try {
        PublishingConnectionManager.getInstance().createAllConnection();

      } catch (RipException e) {
        // A connection failure is logged and processing continues, so related storages are still
        // listed and registered.
        logger.put(METHOD_NAME, RipMessage.get().TRACE_EXCEPTION(ExceptionUtils.getFullStackTrace(e)));
      }

      // 関連しているストレージの一覧を取得
      List<StorageInfo> storageInfos = PublishingConnectionManager.getInstance().getRelatedStorages();

      // 関連しているストレージがなければここで処理終了
      if (storageInfos == null || storageInfos.isEmpty()) {
        // With no related storages no monitor threads start, but init still goes on to start the
        // status sender thread.
        return;
      }

      // Publisherデータ参照
      PublisherDataAccessor accesser = PublisherDataAccessor.getInstance();

      // ストレージごとのタイマースレッドを起動
      for (StorageInfo storageInfo : storageInfos) {

        // Each storage has its own try, so a failure on one storage does not stop registration of
        // the rest.
        try {
          accesser.registerMonitorThreadWithStartMessage(storageInfo.getSerialNumber(), storageInfo.getStorageDeviceId(),
              storageInfo.getModel());

        } catch (RipException e) {
          LogMsg msg = RipMessage.get().TRACE_EXCEPTION(ExceptionUtils.getFullStackTrace(e));
          logger.put(METHOD_NAME, msg);
        }
      }
    } catch (RipException e) {
      // Catches a RipException from getRelatedStorages, which the inner try blocks do not cover.
      LogMsg msg = RipMessage.get().TRACE_EXCEPTION(ExceptionUtils.getFullStackTrace(e));
      logger.put(METHOD_NAME, msg);

    } finally {
      logger.endMethod("registerPublisher");
    }
  }

  /**
   * ステータス配信スレッドの起動
   */
  private void registerStatusSenderThread() {
    final String METHOD_NAME = "registerStatusSenderThread";

    logger.beginMethod("registerStatusSenderThread");

    try {
      // The send interval comes from the accessor's environment, which init has already loaded.
      statusSenderThread = new PublisherStatusSenderThread(
          PublisherDataAccessor.getInstance().getEnv().getStatusSendInterval());

      // Daemon, so this thread does not keep the JVM running on its own.
      statusSenderThread.setDaemon(true);
      statusSenderThread.start();

    } catch (Exception e) {
      // Cleared on any failure so that close skips stopProcess instead of using a half-built
      // thread.
      statusSenderThread = null;
      LogMsg msg = RipMessage.get().TRACE_EXCEPTION(ExceptionUtils.getFullStackTrace(e));
      logger.put(METHOD_NAME, msg);

    } finally {
      logger.endMethod("registerStatusSenderThread");
    }
  }
}
