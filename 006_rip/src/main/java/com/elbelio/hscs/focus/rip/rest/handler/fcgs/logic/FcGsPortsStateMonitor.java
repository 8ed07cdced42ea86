package com.elbelio.hscs.focus.rip.rest.handler.fcgs.logic;

/**
 * The state of the FC GS information of the ports. One FC information type (switch, hba or
 * symbolic) at a time is gathered by the storage and then read: a gather sets the type to
 * GATHERING, the gather status turns it to GATHERED once the storage has collected it, and reading
 * the information puts the initial state back, which frees the ports for any type.
 */
public class FcGsPortsStateMonitor {

	/** State of the FC GS information */
	public enum State {
		/** Nothing gathered */
		INITIAL,
		/** The storage is gathering the information of the type */
		GATHERING,
		/** The information of the type is gathered and can be read */
		GATHERED
	}

	private static final FcGsPortsStateMonitor instance = new FcGsPortsStateMonitor();

	/**
	 * state and fcInfoTypeId change together under the instance lock. Read and write them only in
	 * synchronized methods.
	 */
	private State state = State.INITIAL;

	/** Type of the gathering or gathered information; null in the initial state */
	private String fcInfoTypeId;

	private FcGsPortsStateMonitor() {
	}

	/**
	 * @return the one instance
	 */
	public static FcGsPortsStateMonitor getInstance() {
		return instance;
	}

	/**
	 * @param fcInfoTypeId FC information type ID
	 * @return false when the ports hold a gather of another type
	 */
	public synchronized boolean checkOthersStatus(String fcInfoTypeId) {
		// True when no type is held, or when the same type is held. This allows a repeat gather of
		// that type.
		return this.fcInfoTypeId == null || this.fcInfoTypeId.equals(fcInfoTypeId);
	}

	/**
	 * @param fcInfoTypeId FC information type ID
	 * @return true when the information of the type is gathered
	 */
	public synchronized boolean isStateGetAvailable(String fcInfoTypeId) {
		// A null argument throws NullPointerException. The type must be GATHERED, not merely
		// GATHERING.
		return state == State.GATHERED && fcInfoTypeId.equals(this.fcInfoTypeId);
	}

	/**
	 * @param fcInfoTypeId FC information type ID
	 * @return the state of the type: INITIAL when the ports hold no gather of it
	 */
	public synchronized State getState(String fcInfoTypeId) {
		// If another type is held, this type reads as INITIAL. A null argument throws
		// NullPointerException.
		return fcInfoTypeId.equals(this.fcInfoTypeId) ? state : State.INITIAL;
	}

	/**
	 * Marks that the storage gathers the information of the type.
	 *
	 * @param fcInfoTypeId FC information type ID
	 */
	public synchronized void putGatheringState(String fcInfoTypeId) {
		// Overwrites whatever type was held. Callers check checkOthersStatus first.
		this.fcInfoTypeId = fcInfoTypeId;
		this.state = State.GATHERING;
	}

	/**
	 * Marks that the information of the type is gathered.
	 *
	 * @param fcInfoTypeId FC information type ID
	 */
	public synchronized void putGatheredState(String fcInfoTypeId) {
		this.fcInfoTypeId = fcInfoTypeId;
		this.state = State.GATHERED;
	}

	/**
	 * Puts the initial state back once the information of the type has been read.
	 *
	 * @param fcInfoTypeId FC information type ID
	 */
	public synchronized void putInitialState(String fcInfoTypeId) {
		// Only the held type clears the state. Reading another type leaves the current gather as
		// it is.
		if (fcInfoTypeId.equals(this.fcInfoTypeId)) {
			this.fcInfoTypeId = null;
			this.state = State.INITIAL;
		}
	}
}
