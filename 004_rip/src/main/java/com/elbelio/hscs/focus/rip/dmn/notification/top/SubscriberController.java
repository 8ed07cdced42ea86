package com.elbelio.hscs.focus.rip.dmn.notification.top;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.notification.base.CnLoggerFactory;
import com.elbelio.hscs.focus.rip.dmn.notification.base.ICnLogger;
import com.elbelio.hscs.focus.rip.dmn.notification.base.NotificationLoggerFactory;
import com.elbelio.hscs.focus.rip.dmn.notification.mq.subscribe.Subscriber;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.concurrent.TimeoutException;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * Starts and stops the subscriber of change notifications (the REST server of HCS, which
 * receives the notifications that the storages' REST servers publish).
 */
public final class SubscriberController {

  private ICnLogger logger;

  /**
   * Created when the class loads. Every caller shares this one controller and its subscriber.
   */
  private static final SubscriberController instance = new SubscriberController();

  private Subscriber subscriber;

  private SubscriberController() {
  }

  public static SubscriberController getInstance() {
    return instance;
  }

  /**
   * Sets the logging up and starts receiving from the MQ server.
   *
   * @param ripContext Ripコンテキスト
   * @throws RipException the MQ server settings can't be read
   * @throws IOException the connection failed
   * @throws GeneralSecurityException the TLS setup failed
   * @throws TimeoutException the connection timed out
   */
  public void init(RipManagerContext ripContext)
      throws RipException, IOException, GeneralSecurityException, TimeoutException {
    final String METHOD_NAME = "init";
    // The logger factory must be set before a logger is taken from it, so these two lines keep
    // this order.
    CnLoggerFactory.init(new NotificationLoggerFactory("Subscriber.log"));
    logger = CnLoggerFactory.getLogger(getClass());

    LogMsg msg = RipMessage.get().TRACE_INIT("Subscriber");
    logger.put(METHOD_NAME, msg);

    // The field is set before start. If start throws, close still finds the subscriber and stops
    // it.
    subscriber = new Subscriber(ripContext);
    subscriber.start();

    msg = RipMessage.get().TRACE_INIT_COMPLETED("Subscriber");
    logger.put(METHOD_NAME, msg);
  }

  /**
   * @return the subscriber; null before init
   */
  public Subscriber getSubscriber() {
    return subscriber;
  }

  /**
   * Stops receiving; a failure is only logged.
   */
  public void close() {
    final String METHOD_NAME = "close";
    // Nothing to stop before init or when init failed before creating the subscriber. The logger
    // may still be null here.
    if (subscriber == null) {
      return;
    }
    try {
      subscriber.stop();
    } catch (IOException e) {
      // The logger is set here, because a subscriber exists only after init has taken the logger.
      logger.put(METHOD_NAME, RipMessage.get().TRACE_EXCEPTION(ExceptionUtils.getFullStackTrace(e)));
    }
  }
}
