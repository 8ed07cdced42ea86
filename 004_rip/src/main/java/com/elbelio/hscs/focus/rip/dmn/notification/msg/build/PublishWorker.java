/*
 * Publishes one message on one publisher's broker connection as a pool task. run fetches the
 * publisher's connection from PublishingConnectionManager. When that connection is closed, a
 * thinned one skips the publish. Otherwise the task reconnects and sends the connection-recovery
 * text instead of the operation text. On any failure the connection is dropped from the manager
 * without deleting its database data, and the stack trace is logged unless that removal reports
 * true.
 */
package com.elbelio.hscs.focus.rip.dmn.notification.msg.build;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.notification.base.CnLoggerFactory;
import com.elbelio.hscs.focus.rip.dmn.notification.base.ICnLogger;
import com.elbelio.hscs.focus.rip.dmn.notification.mq.broker.MqConnection;
import com.elbelio.hscs.focus.rip.dmn.notification.mq.publish.PublishingConnectionManager;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.rabbitmq.client.AMQP;

import java.util.Date;

import org.apache.commons.lang.exception.ExceptionUtils;

class PublishWorker implements Runnable {
    private static ICnLogger logger = CnLoggerFactory.getLogger(PublishWorker.class);

    private String publisherId;
    /**
     * Sent when the publisher's connection is already open.
     */
    private String operationMessage;
    /**
     * Replaces operationMessage in the publish that follows a reconnect.
     */
    private String connectionRecoveryMessage;

    PublishWorker(String publisherId, String OperationMessage,
                    String connectionRecoveryMessage) {
        this.publisherId = publisherId;
        this.operationMessage = OperationMessage;
        this.connectionRecoveryMessage = connectionRecoveryMessage;
    }

    @Override
    public void run() {
        String METHOD_NAME = "run";
        try {
            MqConnection connection = PublishingConnectionManager.getInstance().getMqConnection(publisherId);
            String publishingMessage = operationMessage;
            
            if (connection != null) {
                LogMsg connectinInfo = RipMessage.get().TRACE_MAINTENANCE_DEBUG(connection.toString());
                logger.put(METHOD_NAME, connectinInfo);
            }
            
            if (!connection.isOpenConnection()) {
                // A thinned connection is left closed and this message is dropped with only an
                // info log; no reconnect is attempted.
                if (connection.isThinning()) {
                    LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_INFO("The publishing of a message was thinned. publisherId:" + publisherId);
                    logger.put(METHOD_NAME, msg);
                    return;
                }
                // Switched before reconnecting, so the new connection carries the recovery text
                // and this task does not send the operation text.
                publishingMessage = connectionRecoveryMessage;
                
                // connection has already been removed. Try to connect again and set in manager
                connection = PublishingConnectionManager.getInstance().tryToConnectMqServer(publisherId);
            }

            // The timestamp is the only property set; the exchange comes from the connection's own
            // env and the routing key is empty.
            AMQP.BasicProperties messageProperties = new AMQP.BasicProperties.Builder().timestamp(new Date()).build();

            LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_INFO("The publishing of a message started. publisherId:" + publisherId);
            logger.put(METHOD_NAME, msg);
            
            // getBytes() without a charset encodes with the platform default charset.
            connection.getChannel().basicPublish(connection.getEnv().getMqExchange(), "", messageProperties, publishingMessage.getBytes());

            msg = RipMessage.get().TRACE_MAINTENANCE_INFO("The publishing of a message succeeded. publisherId:" + publisherId);
            logger.put(METHOD_NAME, msg);
            
        } catch (Throwable t) {
            LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_WARN("The publishing of a message failed. publisherId:" + publisherId);
            logger.put(METHOD_NAME, msg);

            outputPublishErrorLog(t);
        }
    }

    /**
     * Removes the publisher's connection from the manager, then decides whether the stack trace is
     * worth logging.
     */
    private void outputPublishErrorLog(Throwable t) {
        String METHOD_NAME = "outputPublishErrorLog";
        boolean isAlreadyDeleted = false;
        try {
            isAlreadyDeleted = PublishingConnectionManager.getInstance().deleteConnectionWithoutDeletingDBData(publisherId);
        } catch (RipException e1) {
            logger.put(METHOD_NAME, e1.getMsg());
            LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_WARN("The connection cannot be deleted. publisherId=" + publisherId);
            logger.put(METHOD_NAME, msg);
        }

        // output trace_exception if connection has not already been deleted
        if (!isAlreadyDeleted) {
            // Reached when the deletion returned false or threw, since isAlreadyDeleted keeps its
            // false default in the catch.
            logger.put(METHOD_NAME, RipMessage.get().TRACE_EXCEPTION(ExceptionUtils.getFullStackTrace(t)));
        }
    }
}
