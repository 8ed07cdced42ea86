package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.pool;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;

/**
 * Input and output of the GetAllPoolInfo pool interface. As input it tells the parser which RMI
 * versions the server supports, so that the parser reads the fields those versions add; as output
 * it holds the pools read.
 */
public class RmiInterfaceGetAllPoolInfo extends RmiDataModel {

	/** the server supports RMI 08.02.00 (pool option flag, pool SOM flag) */
	private boolean isSupported_08_02_00;

	/** the server supports RMI 08.02.01 (reserved pool pages) */
	private boolean isSupported_08_02_01;

	/** the server supports RMI 08.05.00 (actual capacities, FMC values, actual tier pages) */
	private boolean isSupported_08_05_00;

	/** the server supports RMI 08.07.01 */
	private boolean isSupported_08_07_01;

	/** the pools read */
	private RmiInterfaceAllPoolInfo allPoolInfo;

	/**
	 * Each flag is independent and defaults to false. Setting a later version does not set an
	 * earlier one here, so every version the server supports must be set before parsing.
	 */
	public boolean isSupported_08_02_00() {
		return isSupported_08_02_00;
	}

	public void setSupported_08_02_00(boolean isSupported_08_02_00) {
		this.isSupported_08_02_00 = isSupported_08_02_00;
	}

	public boolean isSupported_08_02_01() {
		return isSupported_08_02_01;
	}

	public void setSupported_08_02_01(boolean isSupported_08_02_01) {
		this.isSupported_08_02_01 = isSupported_08_02_01;
	}

	public boolean isSupported_08_05_00() {
		return isSupported_08_05_00;
	}

	public void setSupported_08_05_00(boolean isSupported_08_05_00) {
		this.isSupported_08_05_00 = isSupported_08_05_00;
	}

	public boolean isSupported_08_07_01() {
		return isSupported_08_07_01;
	}

	public void setSupported_08_07_01(boolean isSupported_08_07_01) {
		this.isSupported_08_07_01 = isSupported_08_07_01;
	}

	/**
	 * This is null until the pools are stored, so check it before reading the result.
	 */
	public RmiInterfaceAllPoolInfo getAllPoolInfo() {
		return allPoolInfo;
	}

	public void setAllPoolInfo(RmiInterfaceAllPoolInfo allPoolInfo) {
		this.allPoolInfo = allPoolInfo;
	}
}
