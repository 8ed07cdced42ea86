package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.cache;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;

/**
 * Progress of the cache partition (CLPR) changes (RJiPRMgetProgress): 100 when none is running.
 */
public class RmiInterfacePRMProgressClass extends RmiDataModel {

	/**
	 * A fresh instance holds 0, not 100, so it reads as a change still running until the rate is
	 * set.
	 */
	private int progressRate;

	public int getProgressRate() {
		return progressRate;
	}

	public void setProgressRate(int progressRate) {
		this.progressRate = progressRate;
	}
}
