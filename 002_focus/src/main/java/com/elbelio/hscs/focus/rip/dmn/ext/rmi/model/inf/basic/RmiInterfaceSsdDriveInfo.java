package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;

/**
 * Life information of one SSD drive, read from the RMI API MNTgetSsdDriveInfo.
 */
public class RmiInterfaceSsdDriveInfo extends RmiDataModel {

	/** Drive location (CDEV). */
	private int cdev;

	/** Drive number in its location (RDEV). */
	private int rdev;

	/** Drive type code. */
	private byte driveType;

	/** Used endurance of the drive (%). */
	private short endurance;

	/** Threshold of the endurance for drive sparing (%). */
	private short dsTh;

	/** Threshold of the endurance for a warning (%). */
	private short warningTh;

	/** Used endurance of the drive's battery (%). */
	private short battEndurance;

	/** Threshold of the battery endurance for a warning (%). */
	private short battWarningTh;

	/**
	 * Only setters are declared, so these values cannot be read back through this class's own
	 * methods.
	 */
	public void setCdev(int cdev) {
		this.cdev = cdev;
	}

	public void setRdev(int rdev) {
		this.rdev = rdev;
	}

	public void setDriveType(byte driveType) {
		this.driveType = driveType;
	}

	/**
	 * Endurance and its thresholds are stored as given, with no range check. Comparing endurance
	 * with dsTh or warningTh is left to the caller.
	 */
	public void setEndurance(short endurance) {
		this.endurance = endurance;
	}

	public void setDsTh(short dsTh) {
		this.dsTh = dsTh;
	}

	public void setWarningTh(short warningTh) {
		this.warningTh = warningTh;
	}

	public void setBattEndurance(short battEndurance) {
		this.battEndurance = battEndurance;
	}

	public void setBattWarningTh(short battWarningTh) {
		this.battWarningTh = battWarningTh;
	}
}
