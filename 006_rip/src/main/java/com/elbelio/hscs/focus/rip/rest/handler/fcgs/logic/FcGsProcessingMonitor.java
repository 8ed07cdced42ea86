package com.elbelio.hscs.focus.rip.rest.handler.fcgs.logic;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The exclusion flag of the FC GS requests: true while no FC GS request runs. A request enters
 * with compareAndSet(true, false) and leaves with setTrue(), so only one runs at a time.
 */
public class FcGsProcessingMonitor {

	private static final FcGsProcessingMonitor instance = new FcGsProcessingMonitor();

	/**
	 * true means free. The flag is not tied to a thread: setTrue releases it for whoever calls it,
	 * so only the holder should call it.
	 */
	private final AtomicBoolean available = new AtomicBoolean(true);

	private FcGsProcessingMonitor() {
	}

	/**
	 * @return the one instance
	 */
	public static FcGsProcessingMonitor getInstance() {
		return instance;
	}

	/**
	 * @param expect the value expected
	 * @param update the value to set when the flag holds expect
	 * @return true when the flag held expect and was set to update
	 */
	public boolean compareAndSet(boolean expect, boolean update) {
		// Atomic test-and-set. Of two callers passing (true, false) at once, only one gets true.
		return available.compareAndSet(expect, update);
	}

	/**
	 * Releases the flag.
	 */
	public void setTrue() {
		available.set(true);
	}
}
