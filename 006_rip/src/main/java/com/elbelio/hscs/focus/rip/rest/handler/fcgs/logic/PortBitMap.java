package com.elbelio.hscs.focus.rip.rest.handler.fcgs.logic;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base.EXC_ulong;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base.NCCollectionItem;

/**
 * One FC GS target port: its port number and the port bitmap (eight 32-bit words with the port's
 * bit set) that selects it in the storage's FC GS requests.
 */
public class PortBitMap {

	/**
	 * The port's number on the storage, kept next to its bitmap.
	 */
	private int portNumber;

	/**
	 * Passed as it is to the collect and progress requests, so each request selects this one port.
	 */
	private NCCollectionItem<EXC_ulong> ncPortBitMap;

	public int getPortNumber() {
		return portNumber;
	}

	public void setPortNumber(int portNumber) {
		this.portNumber = portNumber;
	}

	public NCCollectionItem<EXC_ulong> getNcPortBitMap() {
		return ncPortBitMap;
	}

	public void setNcPortBitMap(NCCollectionItem<EXC_ulong> ncPortBitMap) {
		this.ncPortBitMap = ncPortBitMap;
	}
}
