package com.elbelio.hscs.focus.rip.rest.lock;

/**
 * The lock state of a resource group as seen by one session.
 */
public enum RestLockStatus {
	/** Nobody holds the lock. */
	Unlocked,
	/** The session asking holds the lock. */
	LockedSelf,
	/** Another session holds the lock. */
	LockedAnother;
}
