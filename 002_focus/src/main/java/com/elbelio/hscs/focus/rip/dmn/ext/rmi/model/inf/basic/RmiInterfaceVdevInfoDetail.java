package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;

import java.util.List;

/**
 * Detail of one VDEV of a parity group, read from the RMI API RJiVDEVInfoDetail; it also names the VDEV to request.
 */
public class RmiInterfaceVdevInfoDetail extends RmiDataModel {

	/** FB4 number of the parity group. */
	private int fb4Number;

	/** Parity group number. */
	private int pgNumber;

	/** VDEV number within the parity group. */
	private int vdevNumber;

	/** Largest LBA of the VDEV. */
	private long vdevMaxLba;

	/** Size of the VDEV in LBAs. */
	private long vdevLbaSize;

	/** LDEVs carved out of the VDEV. */
	private List<RmiInterfaceVdevLdevInfoDetail> vdevLdevInfo;

	/**
	 * Only the three identifying numbers have getters, since they name the VDEV to request. The
	 * LBA values and the LDEV list have setters only.
	 */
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

	public int getVdevNumber() {
		return vdevNumber;
	}

	public void setVdevNumber(int vdevNumber) {
		this.vdevNumber = vdevNumber;
	}

	/**
	 * The largest LBA and the LBA size are stored independently; nothing here checks that they
	 * agree.
	 */
	public void setVdevMaxLba(long vdevMaxLba) {
		this.vdevMaxLba = vdevMaxLba;
	}

	public void setVdevLbaSize(long vdevLbaSize) {
		this.vdevLbaSize = vdevLbaSize;
	}

	/**
	 * The list is stored by reference, not copied. It stays null until set, which is not the same
	 * as a VDEV with no LDEVs.
	 */
	public void setVdevLdevInfo(List<RmiInterfaceVdevLdevInfoDetail> vdevLdevInfo) {
		this.vdevLdevInfo = vdevLdevInfo;
	}
}
