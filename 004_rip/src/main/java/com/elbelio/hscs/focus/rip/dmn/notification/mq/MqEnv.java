/*
 * Holds the MQ notification settings as plain mutable fields that the connection code reads:
 * exchange name, vhost, port, an exchange size cap, and separate connect-timeout and
 * retry-interval values for publishing and subscribing. MqConnectionFactory multiplies the timeout
 * and retry values by 1000 and the size by 1024, so they are kept in seconds and kilobytes.
 */
package com.elbelio.hscs.focus.rip.dmn.notification.mq;

public class MqEnv {

    /**
     * Used by MqInfoAccessor as the MQ server port, paired with the REST host IP.
     */
    private int notificationPort;
    private String mqExchange;
    private String vhost;
    /**
     * Converted to bytes for the exchange's x-max-length-bytes argument; 100 becomes 102400.
     */
    private long maxMQSizeInKB;
    /**
     * Seconds, used for subscribing connections both as the connect timeout (times 1000 for
     * milliseconds) and directly as the requested heartbeat.
     */
    private int subTCPConnectionTimeout;
    /**
     * Seconds; times 1000 gives the automatic recovery wait for subscribing connections.
     */
    private long subNetworkRetryInterval;
    /**
     * Same use as the subscribing timeout, applied to publishing connections.
     */
    private int pubTCPConnectionTimeout;
    private long pubNetworkRetryInterval;
    /**
     * Seconds after a failed connection during which publishing to that server is skipped
     * (MqConnection.isThinning).
     */
    private long maxThinningTime;

    public int getNotificationPort() {
        return notificationPort;
    }

    public void setNotificationPort(int notificationPort) {
        this.notificationPort = notificationPort;
    }

    public String getMqExchange() {
        return mqExchange;
    }

    public void setMqExchange(String mQexchange) {
        this.mqExchange = mQexchange;
    }

    public String getVhost() {
        return vhost;
    }

    public void setVhost(String vhost) {
        this.vhost = vhost;
    }

    public long getMaxMQSizeInKB() {
        return maxMQSizeInKB;
    }

    public void setMaxMQSizeInKB(long maxMQSizeInKB) {
        this.maxMQSizeInKB = maxMQSizeInKB;
    }

    public int getSubTCPConnectionTimeout() {
        return subTCPConnectionTimeout;
    }

    public void setSubTCPConnectionTimeout(int subTCPConnectionTimeout) {
        this.subTCPConnectionTimeout = subTCPConnectionTimeout;
    }

    public long getSubNetworkRetryInterval() {
        return subNetworkRetryInterval;
    }

    public void setSubNetworkRetryInterval(long subNetworkRetryInterval) {
        this.subNetworkRetryInterval = subNetworkRetryInterval;
    }

    public int getPubTCPConnectionTimeout() {
        return pubTCPConnectionTimeout;
    }

    public void setPubTCPConnectionTimeout(int pubTCPConnectionTimeout) {
        this.pubTCPConnectionTimeout = pubTCPConnectionTimeout;
    }

    public long getPubNetworkRetryInterval() {
        return pubNetworkRetryInterval;
    }

    public void setPubNetworkRetryInterval(long pubNetworkRetryInterval) {
        this.pubNetworkRetryInterval = pubNetworkRetryInterval;
    }

    public long getMaxThinningTime() {
        return maxThinningTime;
    }

    public void setMaxThinningTime(long maxThinningTime) {
        this.maxThinningTime = maxThinningTime;
    }
    

}
