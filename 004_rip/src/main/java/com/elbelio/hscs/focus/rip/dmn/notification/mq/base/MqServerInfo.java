package com.elbelio.hscs.focus.rip.dmn.notification.mq.base;

/**
 * Where an MQ server is and how to log in to it. The secret is kept encrypted; it is decrypted
 * only when the connection is made.
 */
public class MqServerInfo {

    /**
     * All fields are final, so once built an instance can be read from any thread without locking.
     */
    private final String mqServerIp;
    private final int mqServerPort;
    private final String mqServerUserId;
    private final String mqServerUserSecret;

    /**
     * @param mqServerIp IP address of the MQ server
     * @param mqServerPort port of the MQ server
     * @param mqServerUserId user of the MQ server
     * @param mqServerUserSecret encrypted password of the user
     */
    public MqServerInfo(String mqServerIp, int mqServerPort, String mqServerUserId, String mqServerUserSecret) {
        this.mqServerIp = mqServerIp;
        this.mqServerPort = mqServerPort;
        this.mqServerUserId = mqServerUserId;
        this.mqServerUserSecret = mqServerUserSecret;
    }

    public String getMqServerIp() {
        return mqServerIp;
    }

    public int getMqServerPort() {
        return mqServerPort;
    }

    public String getMqServerUserId() {
        return mqServerUserId;
    }

    public String getMqServerUserSecret() {
        return mqServerUserSecret;
    }

    @Override
    public String toString() {
        // The user secret is left out, so logging this object never writes it, not even in
        // encrypted form.
        return "MqServerInfo [mqServerIp=" + mqServerIp + ", mqServerPort=" + mqServerPort
                + ", mqServerUserId=" + mqServerUserId + "]";
    }
}
