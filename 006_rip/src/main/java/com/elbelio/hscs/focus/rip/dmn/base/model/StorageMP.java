package com.elbelio.hscs.focus.rip.dmn.base.model;

/**
 * Storage basic information model MP class.
 * 
 */
public final class StorageMP {

	/** MP-ID */
	private Integer mpId;

	/** MP Location Number */
	private String mpLocationNumber;

	/** ctl information */
	private String ctl;

	/** MP unit ID */
	private String mpUnitId;

	/**
	 * Constructor.
	 * 
	 * @param mpId              MP-ID
	 * @param mpLocationNumber  MP Location Number
	 * @param ctl               ctl information
	 * @param mpUnitId          MP unit ID
	 */
	public StorageMP(Integer mpId, String mpLocationNumber, String ctl, String mpUnitId) {

		// Values are stored as given without checks, so any of them, including mpId, may be null.
		this.mpId = mpId;
		this.mpLocationNumber = mpLocationNumber;
		this.ctl = ctl;
		this.mpUnitId = mpUnitId;
	}

	/**
	 * @return mpId MP-ID
	 */
	public Integer getMpId() {
		return mpId;
	}

	/**
	 * @return mpLocationNumber MP Location Number
	 */
	public String getMpLocationNumber() {
		return mpLocationNumber;
	}

	/**
	 * @return ctl ctl information
	 */
	public String getCtl() {
		return ctl;
	}

	/**
	 * @return mpUnitId MP unit ID
	 */
	public String getMpUnitId() {
		return mpUnitId;
	}

}
