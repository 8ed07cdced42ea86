package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base.EXC_uchar;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base.NCStructItem;

/**
 * NC structure: one HBA of {@link DkcFcgsHba}: its Fibre Channel node and port names (WWNs).
 */
public class DkcFcgsHbaEntry extends NCStructItem {

	/** Node name (8 bytes) */
	public EXC_uchar[] nodeName = new EXC_uchar[8];

	/** Port name (8 bytes) */
	public EXC_uchar[] portName = new EXC_uchar[8];

	/**
	 * @return the node name
	 */
	public byte[] getNodeName() {
		// All 8 bytes are returned, zeros included: a WWN is binary and may hold 0 bytes.
		return EXC_uchar.toBytes(this.nodeName, false);
	}

	/**
	 * @return the port name
	 */
	public byte[] getPortName() {
		// As for the node name, untilNul false keeps every byte.
		return EXC_uchar.toBytes(this.portName, false);
	}
}
