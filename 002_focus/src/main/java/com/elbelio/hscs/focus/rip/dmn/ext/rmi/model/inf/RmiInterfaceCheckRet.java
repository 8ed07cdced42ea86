/*
 * Holds four vendor and region flags returned by a check call and folds them into one VendorType.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf;

import com.elbelio.hscs.focus.rip.dmn.base.model.VendorType;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;

public class RmiInterfaceCheckRet extends RmiDataModel {


	private boolean isHitachi; // true : Hitachi, false : HP

	/**
	 * Stored separately from isHitachi, and getVendorType does not read it.
	 */
	private boolean isHP;

	/**
	 * getVendorType does not read this flag either; only isOverseas picks the region.
	 */
	private boolean isDomestic;

	private boolean isOverseas;


	/* ============================== *
	 		Getter/Setter
	 * ============================== */
	public boolean isHitachi() {
		return isHitachi;
	}

	public void setHitachiFlag(boolean isHitachi) {
		this.isHitachi = isHitachi;
	}

	public boolean isHP() {
		return isHP;
	}

	public void setHPFlag(boolean isHP) {
		this.isHP = isHP;
	}

	public boolean isDomestic() {
		return isDomestic;
	}

	public void setDomesticFlag(boolean isDomestic) {
		this.isDomestic = isDomestic;
	}

	public boolean isOverseas() {
		return isOverseas;
	}

	public void setOverseasFlag(boolean isOverseas) {
		this.isOverseas = isOverseas;
	}


	/* ============================== *
	 		Other Method
	 * ============================== */
	public VendorType getVendorType() {
		// Only isHitachi and isOverseas decide the result. For example, isHitachi false with
		// isOverseas true gives HP_OVERSEA, and isHitachi true with isOverseas false gives
		// HITACHI_JP, whatever isHP and isDomestic hold.
		if (isHitachi) {
			return isOverseas ? VendorType.HITACHI_OVERSEA : VendorType.HITACHI_JP;
		} else {
			return isOverseas ? VendorType.HP_OVERSEA : VendorType.HP_JP;
		}
	}

}
