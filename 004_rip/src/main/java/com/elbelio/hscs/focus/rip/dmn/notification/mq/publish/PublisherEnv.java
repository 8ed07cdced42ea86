/*
 * Holds the publisher thread's settings as plain mutable values. Each field is written through its
 * setter and read back unchanged through its getter, with no checks or derived values, so any
 * field never set stays at the Java default of zero or false.
 */
package com.elbelio.hscs.focus.rip.dmn.notification.mq.publish;

/**
 * Property information a class of the publisher thread.<br>
 * 
 * 
 */
public class PublisherEnv {

    /**
     * Stays false until enabledPublisher(boolean) is called; unlike the other setters here, that
     * one has no set prefix.
     */
    private boolean enabledPublisher;
    private int receiveQueueLength;
    private int notificationMessageLength;
    /**
     * The only long setting, so it alone can hold values above Integer.MAX_VALUE; the rest are
     * int.
     */
    private long receiveTimeout;
    private int statusSendInterval;
    private int watchCycleOnHandling;
    
    /**
     * @return receiveQueueLength
     */
    public int getReceiveQueueLength() {
        return receiveQueueLength;
    }
    
    /**
     * @param receiveQueueLength
     *            Configuration value.
     */
    public void setReceiveQueueLength(int receiveQueueLength) {
        // Stored exactly as given; zero or negative values are not rejected here.
        this.receiveQueueLength = receiveQueueLength;
    }
    
    /**
     * @return notificationMessageLength
     */
    public int getNotificationMessageLength() {
        return notificationMessageLength;
    }
    
    /**
     * @param notificationMessageLength
     *            Configuration value.
     */
    public void setNotificationMessageLength(int notificationMessageLength) {
        this.notificationMessageLength = notificationMessageLength;
    }
    
    /**
     * @return receiveTimeout
     */
    public long getReceiveTimeout() {
        return receiveTimeout;
    }
    
    /**
     * @param receiveTimeout
     *            Configuration value.
     */
    public void setReceiveTimeout(long receiveTimeout) {
        this.receiveTimeout = receiveTimeout;
    }
    
    /**
     * @return statusSendInterval
     */
    public int getStatusSendInterval() {
        return statusSendInterval;
    }
    
    /**
     * @param statusSendInterval
     *            Configuration value.
     */
    public void setStatusSendInterval(int statusSendInterval) {
        this.statusSendInterval = statusSendInterval;
    }
    
    /**
     * @return enabledPublisher
     */
    public boolean isEnabledPublisher() {
        return enabledPublisher;
    }
    
    /**
     * @param enabledPublisher
     *            Configuration value.
     */
    public void enabledPublisher(boolean enabledPublisher) {
        // Overwrites the flag on every call, so the last value passed wins.
        this.enabledPublisher = enabledPublisher;
    }

	/**
	 * @return watchCycleOnHandling
	 */
	public int getWatchCycleOnHandling() {
		return watchCycleOnHandling;
	}

	/**
	 * @param watchCycleOnHandling
	 *            Configuration value.
	 */
	public void setWatchCycleOnHandling(int watchCycleOnHandling) {
		// Stored as given, like the other setters, with no range check.
		this.watchCycleOnHandling = watchCycleOnHandling;
	}

}
