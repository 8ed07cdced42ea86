/*
 * Describes one CLPR by number, name, cache and DCR capacities, an optional DCR extent limit and a
 * list of parity group entries; RmiInterfacePRMClass gathers these in its clprInfoList.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.cache;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;

import java.util.List;

/**
 * A CLPR (cache logical partition) and its capacities.
 */
public class RmiInterfaceClprClass extends RmiDataModel {

	private short clprNumber;
	private String clprName;
	private int cacheCapacity;
	private int dcrCapacity;
	/**
	 * Boxed, unlike the other numbers, so null can stand for a limit that was never set, while the
	 * int capacities read 0 in that case; unboxing a null here throws NullPointerException.
	 */
	private Integer dcrExtentLimit;
	private List<Object> pgIndexList;

	public short getClprNumber() {
		return clprNumber;
	}

	public void setClprNumber(short clprNumber) {
		this.clprNumber = clprNumber;
	}

	public String getClprName() {
		return clprName;
	}

	public void setClprName(String clprName) {
		this.clprName = clprName;
	}

	public int getCacheCapacity() {
		return cacheCapacity;
	}

	public void setCacheCapacity(int cacheCapacity) {
		this.cacheCapacity = cacheCapacity;
	}

	public int getDcrCapacity() {
		return dcrCapacity;
	}

	public void setDcrCapacity(int dcrCapacity) {
		this.dcrCapacity = dcrCapacity;
	}

	public Integer getDcrExtentLimit() {
		return dcrExtentLimit;
	}

	public void setDcrExtentLimit(Integer dcrExtentLimit) {
		this.dcrExtentLimit = dcrExtentLimit;
	}

	public List<Object> getPgIndexList() {
		return pgIndexList;
	}

	public void setPgIndexList(List<Object> pgIndexList) {
		this.pgIndexList = pgIndexList;
	}
}
