package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;

/**
 * An LDEV and the virtual LDEV that the virtual volume manager (HUVM) maps it to.
 */
public class RmiInterfaceVirtualLdev extends RmiDataModel {

	/** LDKC number of the LDEV. */
	private short ldkcId;

	/** CU number of the LDEV. */
	private short cuId;

	/** LDEV number of the LDEV within the CU. */
	private short ldevId;

	/** HUVM attribute of the LDEV; tells, among others, a GAD reserved LDEV. */
	private int attrhuvm;

	/** The virtual LDEV. */
	private RmiInterfaceLdevIndex virtualLdev;

	/**
	 * The LDEV itself is held as three shorts, while the virtual LDEV is an RmiInterfaceLdevIndex
	 * with the same three kinds of number.
	 */
	public short getLdkcId() {
		return ldkcId;
	}

	public void setLdkcId(short ldkcId) {
		this.ldkcId = ldkcId;
	}

	public short getCuId() {
		return cuId;
	}

	public void setCuId(short cuId) {
		this.cuId = cuId;
	}

	public short getLdevId() {
		return ldevId;
	}

	public void setLdevId(short ldevId) {
		this.ldevId = ldevId;
	}

	public int getAttrhuvm() {
		return attrhuvm;
	}

	public void setAttrhuvm(int attrhuvm) {
		this.attrhuvm = attrhuvm;
	}

	/**
	 * Null until set.
	 */
	public RmiInterfaceLdevIndex getVirtualLdev() {
		return virtualLdev;
	}

	public void setVirtualLdev(RmiInterfaceLdevIndex virtualLdev) {
		this.virtualLdev = virtualLdev;
	}
}
