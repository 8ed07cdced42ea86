/*
 * Carries five reservation flags for one LUN as boxed Boolean fields with plain accessors, so each
 * flag has three states: true, false, or null when unset.
 */
package com.elbelio.hscs.focus.rip.rest.model.v1;

/**
 * Reservation states of a LUN by hosts.
 */
public class LuHostReserve {
	/**
	 * Boxed Boolean keeps an unset flag null rather than false, and unboxing a null getter result
	 * into a primitive boolean throws NullPointerException.
	 */
	private Boolean openSystem;
	private Boolean persistent;
	private Boolean pgrKey;
	private Boolean mainframe;
	private Boolean acaReserve;

	public Boolean getOpenSystem() {
		return openSystem;
	}

	public void setOpenSystem(Boolean openSystem) {
		this.openSystem = openSystem;
	}

	public Boolean getPersistent() {
		return persistent;
	}

	public void setPersistent(Boolean persistent) {
		this.persistent = persistent;
	}

	public Boolean getPgrKey() {
		return pgrKey;
	}

	public void setPgrKey(Boolean pgrKey) {
		this.pgrKey = pgrKey;
	}

	public Boolean getMainframe() {
		return mainframe;
	}

	public void setMainframe(Boolean mainframe) {
		this.mainframe = mainframe;
	}

	public Boolean getAcaReserve() {
		return acaReserve;
	}

	public void setAcaReserve(Boolean acaReserve) {
		this.acaReserve = acaReserve;
	}
}
