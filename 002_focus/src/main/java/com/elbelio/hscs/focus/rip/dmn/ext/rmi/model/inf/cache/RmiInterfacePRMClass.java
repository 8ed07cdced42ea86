package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.cache;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;

/**
 * Partition information of the cache: the CLPRs and their maximum number.
 */
public class RmiInterfacePRMClass extends RmiDataModel {

	private short maxNumClpr;

	public short getMaxNumClpr() {
		return maxNumClpr;
	}

	public void setMaxNumClpr(short maxNumClpr) {
		this.maxNumClpr = maxNumClpr;
	}
}
