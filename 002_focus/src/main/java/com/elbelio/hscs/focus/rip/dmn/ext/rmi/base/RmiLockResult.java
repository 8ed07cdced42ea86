/*
 * Reports a lock attempt as an error code plus either lock info or a failed-lock flag, one per
 * constructor.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.base;

public class RmiLockResult {

	private int errorCode;
	private boolean isFailedLockError = false;
	private LockInfo lock;


	/**
	 * The failed-lock flag stays false here.
	 */
	public RmiLockResult(int errorCode, LockInfo lock)
	{
		this.errorCode = errorCode;
		this.lock = lock;
	}


	/**
	 * Leaves the lock info null, so getLockInfo returns null for results built here.
	 */
	public RmiLockResult(int errorCode, boolean isFailedLockError)
	{
		this.errorCode = errorCode;
		this.isFailedLockError = isFailedLockError;
	}


	public int getErrorCode() {
		return errorCode;
	}


	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}


	public LockInfo getLockInfo() {
		return lock;
	}


	public boolean isFailedLockError() {
		return isFailedLockError;
	}


	public void setFailedLockError(boolean isFailedLockError) {
		this.isFailedLockError = isFailedLockError;
	}
}
