/*
 * Holds the detail fields of one parity group as plain values, keyed by its FB4 and PG numbers;
 * each setter stores its argument unchanged and each getter returns it.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;

/**
 * Detail of a parity group.
 */
public class RmiInterfaceParityGroupInfoDetail extends RmiDataModel {

	/**
	 * The key fields have the same names and types as the two numbers of this package's parity
	 * group index.
	 */
	private int fb4Number;
	private int pgNumber;
	/**
	 * The SLPR and CLPR numbers are shorts, so they read 0 when they were never set.
	 */
	private short slprNumber;
	private short clprNumber;
	private int raidLevel;
	private String hddType;
	private int baseEmulationTypeId;
	/**
	 * Both sizes are longs, and this class attaches no unit to either of them.
	 */
	private long sizePgLBA;
	private long sizePDev;
	private short numOfPDev;
	/**
	 * driveType, protectionLevel and driveTypeDetail are signed bytes: a value above 127 comes
	 * back negative, e.g. 200 reads -56, so compare with value & 0xFF when an unsigned code is
	 * meant.
	 */
	private byte driveType;
	private byte protectionLevel;
	private int hddRevolutionSpeed;
	private int pgSpecificInfo;
	private int copyBackMode;
	private byte driveTypeDetail;
	/**
	 * Both virtualization flags default to false and are read through getVirtualizationSupport and
	 * getVirtualizationMode rather than is-prefixed names.
	 */
	private boolean virtualizationSupport;
	private boolean virtualizationMode;

	public int getFb4Number() {
		return fb4Number;
	}

	public void setFb4Number(int fb4Number) {
		this.fb4Number = fb4Number;
	}

	public int getPgNumber() {
		return pgNumber;
	}

	public void setPgNumber(int pgNumber) {
		this.pgNumber = pgNumber;
	}

	public short getSlprNumber() {
		return slprNumber;
	}

	public void setSlprNumber(short slprNumber) {
		this.slprNumber = slprNumber;
	}

	public short getClprNumber() {
		return clprNumber;
	}

	public void setClprNumber(short clprNumber) {
		this.clprNumber = clprNumber;
	}

	public int getRaidLevel() {
		return raidLevel;
	}

	public void setRaidLevel(int raidLevel) {
		this.raidLevel = raidLevel;
	}

	public String getHddType() {
		return hddType;
	}

	public void setHddType(String hddType) {
		this.hddType = hddType;
	}

	public int getBaseEmulationTypeId() {
		return baseEmulationTypeId;
	}

	public void setBaseEmulationTypeId(int baseEmulationTypeId) {
		this.baseEmulationTypeId = baseEmulationTypeId;
	}

	public long getSizePgLBA() {
		return sizePgLBA;
	}

	public void setSizePgLBA(long sizePgLBA) {
		this.sizePgLBA = sizePgLBA;
	}

	public long getSizePDev() {
		return sizePDev;
	}

	public void setSizePDev(long sizePDev) {
		this.sizePDev = sizePDev;
	}

	public short getNumOfPDev() {
		return numOfPDev;
	}

	public void setNumOfPDev(short numOfPDev) {
		this.numOfPDev = numOfPDev;
	}

	public byte getDriveType() {
		return driveType;
	}

	public void setDriveType(byte driveType) {
		this.driveType = driveType;
	}

	public byte getProtectionLevel() {
		return protectionLevel;
	}

	public void setProtectionLevel(byte protectionLevel) {
		this.protectionLevel = protectionLevel;
	}

	public int getHddRevolutionSpeed() {
		return hddRevolutionSpeed;
	}

	public void setHddRevolutionSpeed(int hddRevolutionSpeed) {
		this.hddRevolutionSpeed = hddRevolutionSpeed;
	}

	public int getPgSpecificInfo() {
		return pgSpecificInfo;
	}

	public void setPgSpecificInfo(int pgSpecificInfo) {
		this.pgSpecificInfo = pgSpecificInfo;
	}

	public int getCopyBackMode() {
		return copyBackMode;
	}

	public void setCopyBackMode(int copyBackMode) {
		this.copyBackMode = copyBackMode;
	}

	public byte getDriveTypeDetail() {
		return driveTypeDetail;
	}

	/**
	 * The setter takes a byte, so an int code must be cast first, and the cast keeps only its low
	 * eight bits.
	 */
	public void setDriveTypeDetail(byte driveTypeDetail) {
		this.driveTypeDetail = driveTypeDetail;
	}

	public boolean getVirtualizationSupport() {
		return virtualizationSupport;
	}

	public void setVirtualizationSupport(boolean virtualizationSupport) {
		this.virtualizationSupport = virtualizationSupport;
	}

	public boolean getVirtualizationMode() {
		return virtualizationMode;
	}

	public void setVirtualizationMode(boolean virtualizationMode) {
		this.virtualizationMode = virtualizationMode;
	}
}
