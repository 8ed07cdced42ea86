/*
 * Carries the options of one journal group mirror as five int fields, each with a plain getter and
 * setter and no range checks; unset fields read as 0. It has the same fields as
 * RmiInterfaceMirrorOption apart from journalGroup and lineSpeed, so each value read here has a
 * setter of the same name there.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.universalreplicator;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;

/**
 * One mirror of a journal group with its current options, as read by RJiHURgetJNLGrps.
 */
public class RmiInterfaceJournalGroupMirrorInfo extends RmiDataModel {

	private int mirrorID;

	private int transferRate;

	private int pathBlockWatchTime;

	private int forward;

	private int failure;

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

	public int getFailure() {
		return failure;
	}

	public void setFailure(int failure) {
		this.failure = failure;
	}
}
