package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;

/**
 * One LDEV carved out of a VDEV, as RJiVDEVInfoDetail reports it.
 */
public class RmiInterfaceVdevLdevInfoDetail extends RmiDataModel {

	/** LDKC number. */
	private short ldkcNumber;

	/** CU number. */
	private short cuNumber;

	/** LDEV number within the CU. */
	private short ldevNumber;

	/** Status code of the LDEV. */
	private byte ldevStatus;

	/** Emulation type ID. */
	private int emulationTypeId;

	/** First LBA of the LDEV in the VDEV. */
	private long startLba;

	/** Largest size of the LDEV in LBAs. */
	private long maxLbaSize;

	/** Size that the user can use, in LBAs. */
	private long userLbaSize;

	/** Size of the LDEV in LBAs. */
	private long ldevLbaSize;

	/** Total size in LBAs. */
	private long totalLbaSize;

	/**
	 * All fields have setters only. The LDKC, CU and LDEV numbers are each stored as a short with
	 * no range check.
	 */
	public void setLdkcNumber(short ldkcNumber) {
		this.ldkcNumber = ldkcNumber;
	}

	public void setCuNumber(short cuNumber) {
		this.cuNumber = cuNumber;
	}

	public void setLdevNumber(short ldevNumber) {
		this.ldevNumber = ldevNumber;
	}

	public void setLdevStatus(byte ldevStatus) {
		this.ldevStatus = ldevStatus;
	}

	public void setEmulationTypeId(int emulationTypeId) {
		this.emulationTypeId = emulationTypeId;
	}

	/**
	 * The start LBA and the four sizes are set independently and none is derived from another. For
	 * example, userLbaSize is not limited to maxLbaSize here.
	 */
	public void setStartLba(long startLba) {
		this.startLba = startLba;
	}

	public void setMaxLbaSize(long maxLbaSize) {
		this.maxLbaSize = maxLbaSize;
	}

	public void setUserLbaSize(long userLbaSize) {
		this.userLbaSize = userLbaSize;
	}

	public void setLdevLbaSize(long ldevLbaSize) {
		this.ldevLbaSize = ldevLbaSize;
	}

	public void setTotalLbaSize(long totalLbaSize) {
		this.totalLbaSize = totalLbaSize;
	}
}
