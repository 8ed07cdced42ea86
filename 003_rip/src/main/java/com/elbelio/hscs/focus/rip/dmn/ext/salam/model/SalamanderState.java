package com.elbelio.hscs.focus.rip.dmn.ext.salam.model;

import com.elbelio.hscs.focus.rip.fw.base.ModelBase;

/**
 * State of the Salamander (REST interface) of one GUM, as the GUM reports it: whether this GUM is
 * the master GUM, whether it can reach the master GUM, and whether Salamander is ready to serve.
 */
public class SalamanderState extends ModelBase {

	/**
	 * The type is Boolean, not boolean, so each state stays null until it is set, and readers must
	 * allow for null.
	 */
	private Boolean isMaster;

	private Boolean canAccessMaster;

	private Boolean isReady;

	public Boolean getIsMaster() {
		return isMaster;
	}

	public void setIsMaster(Boolean isMaster) {
		this.isMaster = isMaster;
	}

	public Boolean getCanAccessMaster() {
		return canAccessMaster;
	}

	public void setCanAccessMaster(Boolean canAccessMaster) {
		this.canAccessMaster = canAccessMaster;
	}

	public Boolean getIsReady() {
		return isReady;
	}

	public void setIsReady(Boolean isReady) {
		this.isReady = isReady;
	}
}
