/*
 * Builds MqConnection objects that wrap a RabbitMQ connection and channel over TLS 1.2, either for
 * publishing or for subscribing, plus a closed wrapper that carries only the settings. Both public
 * creators go through newMqConnection. It opens the connection with createRabbitMqConnection and
 * then declares the exchange on a new channel with createRabbitMqChannel, in that order because
 * the channel needs the connection. The pub/sub flag selects which MqEnv timeout and retry values
 * are used and whether a failure's stack trace is logged. Any failure aborts a half-open
 * connection and is rethrown as RipException.
 */
package com.elbelio.hscs.focus.rip.dmn.notification.mq.broker;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.base.DmnUtil;
import com.elbelio.hscs.focus.rip.dmn.notification.base.CnLoggerFactory;
import com.elbelio.hscs.focus.rip.dmn.notification.base.ICnLogger;
import com.elbelio.hscs.focus.rip.dmn.notification.mq.MqEnv;
import com.elbelio.hscs.focus.rip.dmn.notification.mq.base.MqServerInfo;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;


import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLContext;

import org.apache.commons.lang.exception.ExceptionUtils;

public class MqConnectionFactory {
    private MqConnectionFactory() {

    }

    private static ICnLogger logger = CnLoggerFactory.getLogger(MqConnectionFactory.class);

    public static MqConnection createPublishingConnection(MqServerInfo mqServer, MqEnv mqEnv) throws RipException {
        return newMqConnection(mqServer, mqEnv, true);
    }

    public static MqConnection createSubscribingConnection(MqServerInfo mqServer, MqEnv mqEnv) throws RipException {
        return newMqConnection(mqServer, mqEnv, false);
    }

    private static MqConnection newMqConnection(MqServerInfo mqServer, MqEnv mqEnv, boolean isPub) throws RipException {

        final String METHOD_NAME = "newMqConnection";
        // Created before connecting so the catch block can reach a connection that was set before
        // a later step failed.
        MqConnection instance = new MqConnection(true);
        instance.setEnv(mqEnv);
        try {
            LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_INFO("The connection with the MQ server started." +
                " mqServerIp:" + mqServer.getMqServerIp() + " , mqServerPort:" + mqServer.getMqServerPort());
            logger.put(METHOD_NAME, msg);
            instance.setConnection(createRabbitMqConnection(mqServer, mqEnv, isPub));
            instance.setChannel(createRabbitMqChannel(mqEnv, instance.getConnection()));
            msg = RipMessage.get().TRACE_MAINTENANCE_INFO("The connection with the MQ server succeeded.");
            logger.put(METHOD_NAME, msg);
            return instance;
        } catch (IOException | GeneralSecurityException | TimeoutException e) {
            // Non-null only when the channel step failed after the connection opened; abort closes
            // it and discards errors raised while closing.
            if (instance.getConnection() != null) {
                instance.getConnection().abort();
            }
            LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_WARN("The connection with the MQ server failed.");
            logger.put(METHOD_NAME, msg);
            // Publishing failures log only the warning, while subscribing failures also log the
            // full stack trace.
            if (!isPub) {
                msg = RipMessage.get().TRACE_EXCEPTION(ExceptionUtils.getFullStackTrace(e));
                logger.put(METHOD_NAME, msg);
            }
            msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
            throw new RipException(msg, e);
        }
    }

    /**
     * Returns a wrapper built with false that has the settings but no connection or channel set.
     */
    public static MqConnection createClosedConnection(MqEnv mqEnv) {
        MqConnection connection = new MqConnection(false);
        connection.setEnv(mqEnv);
        return connection;
    }

    private static Channel createRabbitMqChannel(MqEnv mqEnv, Connection connection) throws IOException {
        Channel channel = connection.createChannel();
        // A fanout exchange copies each message to every bound queue regardless of routing key;
        // here it is non-durable and not auto-deleted.
        String exchangeType = "fanout";
        boolean durable = false;
        boolean autoDelete = false;
        boolean internal = false;
        Map<String, Object> arguments = new HashMap<String, Object>();
        // Kilobytes to bytes as a long product, e.g. 512 gives 524288.
        arguments.put("x-max-length-bytes", mqEnv.getMaxMQSizeInKB() * 1024);
        // If the exchange already exists with a different type or flags, the broker rejects the
        // declaration and the call throws IOException.
        channel.exchangeDeclare(mqEnv.getMqExchange(), exchangeType, durable, autoDelete, internal, arguments);
        return channel;
    }

    private static Connection createRabbitMqConnection(MqServerInfo mqServer, MqEnv mqEnv, boolean isPub)
        throws IOException, GeneralSecurityException, TimeoutException {

        ConnectionFactory factory = new ConnectionFactory();
        factory.setHost(mqServer.getMqServerIp());
        factory.setPort(mqServer.getMqServerPort());
        // init with nulls uses the JVM default key managers, trust managers and random source, so
        // the server certificate must be trusted by the default trust store, and the hostname
        // check then compares it against the host.
        SSLContext sslContext = SSLContext.getInstance("tlsv1.2");
        sslContext.init(null, null, null);
        factory.useSslProtocol(sslContext);
        factory.enableHostnameVerification();
        factory.setUsername(mqServer.getMqServerUserId());
        // The stored secret is decrypted just before it is handed to the client.
        factory.setPassword(DmnUtil.decryptString(mqServer.getMqServerUserSecret()));
        factory.setVirtualHost(mqEnv.getVhost());
        if (isPub) {
            // The setting is in seconds: times 1000 gives the millisecond connect timeout (30
            // gives 30000), while the same number is used directly as the heartbeat in seconds.
            factory.setConnectionTimeout(mqEnv.getPubTCPConnectionTimeout() * 1000);
            factory.setRequestedHeartbeat(mqEnv.getPubTCPConnectionTimeout());
            // Seconds times 1000 gives the millisecond wait between automatic recovery attempts.
            factory.setNetworkRecoveryInterval(mqEnv.getPubNetworkRetryInterval() *1000);
        } else {
            factory.setConnectionTimeout(mqEnv.getSubTCPConnectionTimeout() * 1000);
            factory.setRequestedHeartbeat(mqEnv.getSubTCPConnectionTimeout());
            factory.setNetworkRecoveryInterval(mqEnv.getSubNetworkRetryInterval() *1000);
        }
        // With automatic recovery, the client reconnects and reopens channels after network
        // failures, using the interval set above.
        factory.setAutomaticRecoveryEnabled(true);
        return factory.newConnection();
    }
}
