package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.cache;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;

import java.util.List;

/**
 * CLPR changes to send (input of PRMsetSendClass): the CLPRs to set and those to delete.
 */
public class RmiInterfacePRMSendClass extends RmiDataModel {

	private List<RmiInterfaceSetPRMClass> clprParamList;
	/**
	 * These are the CLPR numbers to delete, held as shorts like clprNumber. The array is stored
	 * and returned without copying and is null until set.
	 */
	private short[] delClprArray;

	public List<RmiInterfaceSetPRMClass> getClprParamList() {
		return clprParamList;
	}

	public void setClprParamList(List<RmiInterfaceSetPRMClass> clprParamList) {
		this.clprParamList = clprParamList;
	}

	public short[] getDelClprArray() {
		return delClprArray;
	}

	public void setDelClprArray(short[] delClprArray) {
		this.delClprArray = delClprArray;
	}
}
