package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base.EXC_uchar;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base.NCStructItem;

/**
 * NC structure: one symbolic name of {@link DkcFcgsSymbol}: the node and port names (WWNs)
 * and the vendor unique symbolic text.
 * <p>
 * The program states no size for the text; 256 bytes (a Fibre Channel symbolic name of up to 255
 * bytes and its ending 0 byte) are assumed.
 * </p>
 */
public class DkcFcgsSymbolEntry extends NCStructItem {

	/** Node name (8 bytes) */
	public EXC_uchar[] nodeName = new EXC_uchar[8];

	/** Port name (8 bytes) */
	public EXC_uchar[] portName = new EXC_uchar[8];

	/** Vendor unique symbolic text (256 bytes) */
	public EXC_uchar[] vendorUnique = new EXC_uchar[256];

	/**
	 * @return the node name
	 */
	public byte[] getNodeName() {
		// All 8 bytes, zeros included.
		return EXC_uchar.toBytes(this.nodeName, false);
	}

	/**
	 * @return the port name
	 */
	public byte[] getPortName() {
		return EXC_uchar.toBytes(this.portName, false);
	}

	/**
	 * @return the vendor unique symbolic text, up to its terminating 0 byte
	 */
	public byte[] getVendorUnique() {
		// Bytes rather than a String, unlike the switch texts. A 256-byte text with no 0 byte
		// comes back whole.
		return EXC_uchar.toBytes(this.vendorUnique, true);
	}
}
