package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base.EXC_uchar;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base.NCStructItem;

import java.nio.charset.StandardCharsets;

/**
 * NC structure: one interconnect element (switch) of {@link DkcFcgsSwitch}.
 * <p>
 * The element name is a Fibre Channel name (WWN, 8 bytes). The program states no size for the
 * other fields: the element type is taken as its 1-byte code, and the texts (ASCII, ended by a 0
 * byte when shorter) as 16 bytes each.
 * </p>
 */
public class DkcFcgsSwitchEntry extends NCStructItem {

	/** Interconnect element name (8 bytes) */
	public EXC_uchar[] elementName = new EXC_uchar[8];

	/** Interconnect element type (1 byte) */
	public EXC_uchar[] elementType = new EXC_uchar[1];

	/** Model name (16 bytes) */
	public EXC_uchar[] modelName = new EXC_uchar[16];

	/** Release code (16 bytes) */
	public EXC_uchar[] releaseCode = new EXC_uchar[16];

	/** Vendor name (16 bytes) */
	public EXC_uchar[] vendorName = new EXC_uchar[16];

	/** Vendor specific information (16 bytes) */
	public EXC_uchar[] vendorSpecific = new EXC_uchar[16];

	/**
	 * @return the interconnect element name
	 */
	public byte[] getElementName() {
		// A binary WWN, so every byte is kept; a 0 byte inside it does not end it.
		return EXC_uchar.toBytes(this.elementName, false);
	}

	/**
	 * @return the interconnect element type
	 */
	public byte[] getElementType() {
		// A 1-byte array, not a number: read the code as bytes[0] & 0xFF.
		return EXC_uchar.toBytes(this.elementType, false);
	}

	/**
	 * @return the model name, up to its terminating 0 byte
	 */
	public String getModelName() {
		// Stops at the first 0 byte, so a full 16-byte text with no 0 byte comes back whole. Bytes
		// above 0x7F decode as the replacement character.
		return new String(EXC_uchar.toBytes(this.modelName, true), StandardCharsets.US_ASCII);
	}

	/**
	 * @return the release code, up to its terminating 0 byte
	 */
	public String getReleaseCode() {
		return new String(EXC_uchar.toBytes(this.releaseCode, true), StandardCharsets.US_ASCII);
	}

	/**
	 * @return the vendor name, up to its terminating 0 byte
	 */
	public String getVendorName() {
		return new String(EXC_uchar.toBytes(this.vendorName, true), StandardCharsets.US_ASCII);
	}

	/**
	 * @return the vendor specific information, up to its terminating 0 byte
	 */
	public String getVendorSpecific() {
		return new String(EXC_uchar.toBytes(this.vendorSpecific, true), StandardCharsets.US_ASCII);
	}
}
