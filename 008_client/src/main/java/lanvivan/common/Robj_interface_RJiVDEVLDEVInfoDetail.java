/*
 * Serializable holder for the detail of one LDEV within a VDEV. Every field is a primitive with a
 * plain getter and setter and no checks, so unset values read as 0, never null.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * VDEV内のLDEVの詳細情報。
 */
public class Robj_interface_RJiVDEVLDEVInfoDetail implements Serializable {

	/**
	 * A serialized form still reads under this id after fields change; fields it lacks take their
	 * defaults.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The setters take short, so callers narrow first: (short) 40000 reads back as -25536.
	 */
	private short sLDKC;
	private short sLDEV;
	private short sCU;
	/**
	 * Range -128 to 127, so (byte) 200 reads back as -56.
	 */
	private byte byLDEVStatus;
	private int iEmulationType;
	/**
	 * Each LBA value is a long, so it is not bounded by the int range.
	 */
	private long lStartLBA;
	private long lMAXLBASize;
	private long lUserLBASize;
	private long lLDEVLBASize;
	private long lTotalLBASize;

	public short getSLDKC() {
		return sLDKC;
	}

	public void setSLDKC(short sLDKC) {
		this.sLDKC = sLDKC;
	}

	public short getSLDEV() {
		return sLDEV;
	}

	public void setSLDEV(short sLDEV) {
		this.sLDEV = sLDEV;
	}

	public short getSCU() {
		return sCU;
	}

	public void setSCU(short sCU) {
		this.sCU = sCU;
	}

	public byte getByLDEVStatus() {
		return byLDEVStatus;
	}

	public void setByLDEVStatus(byte byLDEVStatus) {
		this.byLDEVStatus = byLDEVStatus;
	}

	public int getIEmulationType() {
		return iEmulationType;
	}

	public void setIEmulationType(int iEmulationType) {
		this.iEmulationType = iEmulationType;
	}

	public long getLStartLBA() {
		return lStartLBA;
	}

	public void setLStartLBA(long lStartLBA) {
		this.lStartLBA = lStartLBA;
	}

	public long getLMAXLBASize() {
		return lMAXLBASize;
	}

	public void setLMAXLBASize(long lMAXLBASize) {
		this.lMAXLBASize = lMAXLBASize;
	}

	public long getLUserLBASize() {
		return lUserLBASize;
	}

	public void setLUserLBASize(long lUserLBASize) {
		this.lUserLBASize = lUserLBASize;
	}

	public long getLLDEVLBASize() {
		return lLDEVLBASize;
	}

	public void setLLDEVLBASize(long lLDEVLBASize) {
		this.lLDEVLBASize = lLDEVLBASize;
	}

	public long getLTotalLBASize() {
		return lTotalLBASize;
	}

	public void setLTotalLBASize(long lTotalLBASize) {
		this.lTotalLBASize = lTotalLBASize;
	}

}
