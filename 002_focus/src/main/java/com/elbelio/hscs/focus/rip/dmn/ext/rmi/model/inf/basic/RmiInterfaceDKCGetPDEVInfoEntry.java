package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;

/**
 * One physical drive (PDEV) as read by GetPDEVInfo2.
 */
public class RmiInterfaceDKCGetPDEVInfoEntry extends RmiDataModel {

	/** detailed drive type; 8 is an FMC drive */
	private int driveTypeDetail;

	/** parity group of the drive, or null if it is in none */
	private RmiInterfaceParityGroupIndex fb4PgNumber;

	/** capacity of the drive with a two-letter unit, for example "1.6TB" */
	private String hddSpecCapacity;

	/**
	 * An int here, while RmiInterfaceParityGroupInfoDetail holds driveTypeDetail as a byte.
	 */
	public int getDriveTypeDetail() {
		return driveTypeDetail;
	}

	public void setDriveTypeDetail(int driveTypeDetail) {
		this.driveTypeDetail = driveTypeDetail;
	}

	/**
	 * This is the basic package's RmiInterfaceParityGroupIndex (fb4Number, pgNumber), not the one
	 * in model.inf.
	 */
	public RmiInterfaceParityGroupIndex getFb4PgNumber() {
		return fb4PgNumber;
	}

	public void setFb4PgNumber(RmiInterfaceParityGroupIndex fb4PgNumber) {
		this.fb4PgNumber = fb4PgNumber;
	}

	public String getHddSpecCapacity() {
		return hddSpecCapacity;
	}

	public void setHddSpecCapacity(String hddSpecCapacity) {
		this.hddSpecCapacity = hddSpecCapacity;
	}
}
