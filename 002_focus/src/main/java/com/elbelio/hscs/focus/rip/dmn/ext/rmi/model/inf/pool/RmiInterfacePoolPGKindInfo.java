package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.pool;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;

/**
 * Drive attribute and RAID level of one parity group kind in a pool.
 */
public class RmiInterfacePoolPGKindInfo extends RmiDataModel {

	/**
	 * Both fields are plain ints and stay 0 until set, so an unset kind reads as drive attribute 0
	 * and RAID level 0.
	 */
	private int driveAttribute;

	private int raidLevel;

	public int getDriveAttribute() {
		return driveAttribute;
	}

	public void setDriveAttribute(int driveAttribute) {
		this.driveAttribute = driveAttribute;
	}

	public int getRaidLevel() {
		return raidLevel;
	}

	public void setRaidLevel(int raidLevel) {
		this.raidLevel = raidLevel;
	}
}
