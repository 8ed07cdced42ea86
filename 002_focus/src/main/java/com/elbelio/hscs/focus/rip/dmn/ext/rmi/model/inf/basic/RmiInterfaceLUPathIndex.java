/*
 * Holds six short numbers that together locate one LU path, from the port down to the LDEV; the
 * fields are independent and none is checked.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;

/**
 * Index of an LU path: port, host group, LUN and the LDEV (DKC, CU, LDEV).
 */
public class RmiInterfaceLUPathIndex extends RmiDataModel {

	private short portId;
	private short hostGroupId;
	private short lun;
	/**
	 * dkc, cu and ldev are separate shorts here, while the LDEV index of the inf package names the
	 * same parts ldkcNumber, cuId and ldevId.
	 */
	private short dkc;
	private short cu;
	private short ldev;

	public short getPortId() {
		return portId;
	}

	public void setPortId(short portId) {
		this.portId = portId;
	}

	public short getHostGroupId() {
		return hostGroupId;
	}

	public void setHostGroupId(short hostGroupId) {
		this.hostGroupId = hostGroupId;
	}

	public short getLun() {
		return lun;
	}

	public void setLun(short lun) {
		this.lun = lun;
	}

	public short getDkc() {
		return dkc;
	}

	public void setDkc(short dkc) {
		this.dkc = dkc;
	}

	public short getCu() {
		return cu;
	}

	public void setCu(short cu) {
		this.cu = cu;
	}

	public short getLdev() {
		return ldev;
	}

	public void setLdev(short ldev) {
		this.ldev = ldev;
	}
}
