/*
 * Groups the CLPRs of a cache partition with the largest number of CLPRs allowed;
 * RmiInterfaceSetPRMClass carries one such object per change, and the list stays null until
 * setClprInfoList is called.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.cache;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;

import java.util.List;

/**
 * Partition information of the cache: the CLPRs and their maximum number.
 */
public class RmiInterfacePRMClass extends RmiDataModel {

	private short maxNumClpr;

	private List<RmiInterfaceClprClass> clprInfoList;

	public short getMaxNumClpr() {
		return maxNumClpr;
	}

	public void setMaxNumClpr(short maxNumClpr) {
		this.maxNumClpr = maxNumClpr;
	}

	public List<RmiInterfaceClprClass> getClprInfoList() {
		return clprInfoList;
	}

	public void setClprInfoList(List<RmiInterfaceClprClass> clprInfoList) {
		this.clprInfoList = clprInfoList;
	}
}
