package com.elbelio.hscs.focus.rip.dmn.ext.rmi.base;

import java.util.ArrayList;
import java.util.List;

/**
 * The error of an RMI interface call as its parser reads it from the result data: the result
 * code of the call (0 when it succeeded), the result code of each data item, and the part of the
 * storage that reported it.
 */
public class RmiInterfaceError {

	private int result;
	/**
	 * Starts empty, so it is not null unless null is set. The getter returns the list itself, not
	 * a copy.
	 */
	private List<Integer> dataResultList = new ArrayList<Integer>();
	private int errorPart;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public List<Integer> getDataResultList() {
		return dataResultList;
	}

	public void setDataResultList(List<Integer> dataResultList) {
		this.dataResultList = dataResultList;
	}

	public int getErrorPart() {
		return errorPart;
	}

	public void setErrorPart(int errorPart) {
		this.errorPart = errorPart;
	}
}
