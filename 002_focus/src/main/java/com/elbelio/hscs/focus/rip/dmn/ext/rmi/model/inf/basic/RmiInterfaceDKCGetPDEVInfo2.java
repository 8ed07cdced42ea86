package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import java.util.List;

/**
 * The physical drives of the storage as read by GetPDEVInfo2.
 */
public class RmiInterfaceDKCGetPDEVInfo2 extends RmiDataModel {

	/**
	 * Null until set, with one entry per drive. The list is kept as passed.
	 */
	private List<RmiInterfaceDKCGetPDEVInfoEntry> hddInfo;

	public List<RmiInterfaceDKCGetPDEVInfoEntry> getHddInfo() {
		return hddInfo;
	}

	public void setHddInfo(List<RmiInterfaceDKCGetPDEVInfoEntry> hddInfo) {
		this.hddInfo = hddInfo;
	}
}
