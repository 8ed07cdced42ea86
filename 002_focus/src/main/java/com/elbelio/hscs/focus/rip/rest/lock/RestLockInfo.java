package com.elbelio.hscs.focus.rip.rest.lock;

import com.elbelio.hscs.focus.rip.rest.usr.UserSession;

/**
 * Pairs a lock id with the session that holds the lock; the session stays null until setSession is
 * called.
 */
public class RestLockInfo {
	// Lock ID.
	private String lockId;
	
	// User session.
	private UserSession session;
	
	/**
	 * Constructor.
	 * @param lockId - Lock id.
	 */
	public RestLockInfo(String lockId) {
		this.lockId = lockId;
	}	
	
	/**
	 * Get lock ID.
	 * @return Lock id.
	 */
	public String getLockId() {
		return lockId;
	}
	
	/**
	 * Get session.
	 * @return User session.
	 */
	public UserSession getSession() {
		return session;
	}
	
	/**
	 * Set session.
	 * @param session - User session.
	 */
	public void setSession(UserSession session) {
		this.session = session;
	}
}
