package com.elbelio.hscs.focus.rip.rest.usr;

import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;

import java.util.Date;

/**
 * One REST session of a user: its ID and token, the login it stands for, where it came from, how
 * long it may stay idle, how many of its requests are running, and the storage (GUM) session
 * opened for it, if any.
 */
public class UserSession {

	private int sessionId;

	private String token;

	private Authentication authentication;

	private String ipAddress;

	/** Idle time after which the session expires, in milliseconds. */
	private long aliveTime;

	private final Date createdTime = new Date();

	/**
	 * Starts equal to the creation time but is a separate Date, so updating it never touches
	 * createdTime.
	 */
	private Date lastAccessedTime = new Date(createdTime.getTime());

	/** Requests of this session that are running now. */
	private int executeCount;

	/** Session ID of the storage (GUM) session, null until one is opened. */
	private String storageSessionId;

	private Date storageSessionAccessedTime;

	/** Index number of the storage session (GUM login). */
	private long indexNumber;

	/** Increment number of the storage session (GUM login). */
	private long incNumber;

	public int getSessionId() {
		return sessionId;
	}

	public void setSessionId(int sessionId) {
		this.sessionId = sessionId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * Sets the token only when the session has none yet.
	 *
	 * @param token token
	 */
	public synchronized void setTokenIfAbsent(String token) {
		// Only the first token kept this way stays; later calls do nothing.
		if (this.token == null) {
			this.token = token;
		}
	}

	public Authentication getAuthentication() {
		return authentication;
	}

	public void setAuthentication(Authentication authentication) {
		this.authentication = authentication;
	}

	/**
	 * @return the ID of the user logged in, or null without a login
	 */
	public String getUserId() {
		return authentication == null ? null : authentication.getUserId();
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public long getAliveTime() {
		return aliveTime;
	}

	public void setAliveTime(long aliveTime) {
		this.aliveTime = aliveTime;
	}

	public Date getCreatedTime() {
		// Returns a copy, so callers cannot change the creation time.
		return new Date(createdTime.getTime());
	}

	public synchronized Date getLastAccessedTime() {
		// Returns a copy, read under the same monitor that updateLastAccess writes under.
		return new Date(lastAccessedTime.getTime());
	}

	/**
	 * Records a request of this session now.
	 */
	public synchronized void updateLastAccess() {
		this.lastAccessedTime = new Date();
	}

	public synchronized int getExecuteCount() {
		return executeCount;
	}

	public synchronized void incrementExecuteCount() {
		executeCount++;
	}

	/**
	 * Counts a request of this session as ended; the count does not go below zero.
	 */
	public synchronized void decrementExecuteCount() {
		// An extra decrement at zero is ignored, so the next increment still makes the count
		// positive.
		if (executeCount > 0) {
			executeCount--;
		}
	}

	public synchronized boolean hasStorageSession() {
		return storageSessionId != null;
	}

	public synchronized String getStorageSessionId() {
		return storageSessionId;
	}

	/**
	 * Sets the storage session and marks it accessed now.
	 *
	 * @param storageSessionId storage session ID, null when it is closed
	 */
	public synchronized void setStorageSessionId(String storageSessionId) {
		this.storageSessionId = storageSessionId;
		// Closing (null) clears the access time too, so a closed storage session has no access
		// time.
		this.storageSessionAccessedTime = storageSessionId == null ? null : new Date();
	}

	public synchronized Date getStorageSessionAccessedTime() {
		return storageSessionAccessedTime;
	}

	public synchronized void updateStorageSessionAccessedTime() {
		this.storageSessionAccessedTime = new Date();
	}

	public void setIndexNumber(long indexNumber) {
		this.indexNumber = indexNumber;
	}

	public void setIncNumber(long incNumber) {
		this.incNumber = incNumber;
	}
}
