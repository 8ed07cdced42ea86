/*
 * Holds one mirror's options, keyed by journal group and mirror ID, as seven int fields with plain
 * getters and setters and no range checks. Every field is a primitive, so one that is never set
 * reads back as 0. It shares mirrorID, transferRate, pathBlockWatchTime, forward and failure with
 * RmiInterfaceJournalGroupMirrorInfo. It adds journalGroup and lineSpeed, which that class lacks,
 * so those two must be filled from somewhere else.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.universalreplicator;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;

/**
 * Options of one mirror of a journal group, as sent by RJiHURchangeMirrorOption.
 */
public class RmiInterfaceMirrorOption extends RmiDataModel {

	/**
	 * The journal group number; RmiInterfaceJournalGroupInfo carries the same value as
	 * jnlGrpNumber.
	 */
	private int journalGroup;

	private int mirrorID;

	private int transferRate;

	private int pathBlockWatchTime;

	private int forward;

	/** line speed (copy speed) */
	private int lineSpeed;

	private int failure;

	public int getJournalGroup() {
		return journalGroup;
	}

	public void setJournalGroup(int journalGroup) {
		this.journalGroup = journalGroup;
	}

	public int getMirrorID() {
		return mirrorID;
	}

	public void setMirrorID(int mirrorID) {
		this.mirrorID = mirrorID;
	}

	public int getTransferRate() {
		return transferRate;
	}

	public void setTransferRate(int transferRate) {
		this.transferRate = transferRate;
	}

	public int getPathBlockWatchTime() {
		return pathBlockWatchTime;
	}

	public void setPathBlockWatchTime(int pathBlockWatchTime) {
		this.pathBlockWatchTime = pathBlockWatchTime;
	}

	public int getForward() {
		return forward;
	}

	public void setForward(int forward) {
		this.forward = forward;
	}

	public int getLineSpeed() {
		return lineSpeed;
	}

	public void setLineSpeed(int lineSpeed) {
		this.lineSpeed = lineSpeed;
	}

	public int getFailure() {
		return failure;
	}

	public void setFailure(int failure) {
		this.failure = failure;
	}
}
