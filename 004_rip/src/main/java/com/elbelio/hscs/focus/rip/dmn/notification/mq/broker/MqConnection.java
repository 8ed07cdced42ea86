package com.elbelio.hscs.focus.rip.dmn.notification.mq.broker;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.notification.base.CnLoggerFactory;
import com.elbelio.hscs.focus.rip.dmn.notification.base.ICnLogger;
import com.elbelio.hscs.focus.rip.dmn.notification.mq.MqEnv;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

/**
 * A connection to an MQ server and its channel (made by MqConnectionFactory). A closed one stands
 * in for a publisher whose server could not be reached: for maxThinningTime seconds after that,
 * publishing to it is skipped (thinned) instead of connecting again.
 */
public class MqConnection {

    private static ICnLogger logger = CnLoggerFactory.getLogger(MqConnection.class);

    /**
     * volatile so that a close on one thread is seen by threads that check isOpenConnection or
     * isThinning.
     */
    private volatile boolean isOpen;
    /**
     * This is set at construction, not at close. For a connection that was opened and later
     * closed, the thinning window is measured from when it was made.
     */
    private final long createdTime = System.currentTimeMillis();
    private MqEnv env;
    private Connection connection;
    private Channel channel;

    /**
     * @param isOpen true for a connection that is being opened, false for a closed placeholder
     */
    public MqConnection(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public MqEnv getEnv() {
        return env;
    }

    public void setEnv(MqEnv env) {
        this.env = env;
    }

    public Connection getConnection() {
        return connection;
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    /**
     * @return true while the connection is open
     */
    public boolean isOpenConnection() {
        // A connection not yet set counts as open while the flag is true. Once one is set, the
        // client's own state also decides.
        return isOpen && (connection == null || connection.isOpen());
    }

    /**
     * @return true while a closed connection is younger than the thinning time of the settings
     */
    public boolean isThinning() {
        // An open connection never thins. Without env there is no thinning time, so nothing is
        // skipped.
        if (isOpen || env == null) {
            return false;
        }
        // With a max thinning time of 30, a placeholder made at t=0 thins until t=30000 ms. The
        // long literal keeps the product from overflowing int.
        return System.currentTimeMillis() - createdTime < env.getMaxThinningTime() * 1000L;
    }

    /**
     * Closes the channel and the connection; a failure is only logged.
     */
    public void close() {
        final String METHOD_NAME = "close";
        // The flag is cleared first, so isOpenConnection reports false even if the closes below
        // fail.
        isOpen = false;
        // The channel closes before its connection. Each close has its own try, so a failed
        // channel close still lets the connection close.
        try {
            if (channel != null && channel.isOpen()) {
                channel.close();
            }
        } catch (IOException | TimeoutException | RuntimeException e) {
            LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_WARN("The channel cannot be closed. " + e);
            logger.put(METHOD_NAME, msg);
        }
        try {
            if (connection != null && connection.isOpen()) {
                connection.close();
            }
        } catch (IOException | RuntimeException e) {
            LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_WARN("The connection cannot be closed. " + e);
            logger.put(METHOD_NAME, msg);
        }
    }

    @Override
    public String toString() {
        return "MqConnection [isOpen=" + isOpen + ", connection=" + connection + "]";
    }
}
