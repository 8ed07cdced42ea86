/*
 * Settings of one mirror, keyed by journal group and mirror ID, plus five int options. The same
 * type serves as output of the journal group query and as input to the change request, so a value
 * that was read can be edited and passed back.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * Universal Replicator の1ミラーの設定 (RJiHURgetJNLGrps の出力、RJiHURchangeMirrorOption の入力)。
 */
public class Robj_interface_RJiHURMirror implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * iJNLGrp together with iMirrorID identifies the mirror. The five ints below carry no units or
	 * ranges in this class, and none of them is checked.
	 */
	private int iJNLGrp;
	private int iMirrorID;
	private int iTransferRate;
	private int iPathBlockWatchTime;
	private int iForward;
	private int iLineSpeed;
	private int iFailure;

	public int getIJNLGrp() {
		return iJNLGrp;
	}

	public void setIJNLGrp(int iJNLGrp) {
		this.iJNLGrp = iJNLGrp;
	}

	public int getIMirrorID() {
		return iMirrorID;
	}

	public void setIMirrorID(int iMirrorID) {
		this.iMirrorID = iMirrorID;
	}

	public int getITransferRate() {
		return iTransferRate;
	}

	public void setITransferRate(int iTransferRate) {
		this.iTransferRate = iTransferRate;
	}

	public int getIPathBlockWatchTime() {
		return iPathBlockWatchTime;
	}

	public void setIPathBlockWatchTime(int iPathBlockWatchTime) {
		this.iPathBlockWatchTime = iPathBlockWatchTime;
	}

	public int getIForward() {
		return iForward;
	}

	public void setIForward(int iForward) {
		this.iForward = iForward;
	}

	public int getILineSpeed() {
		return iLineSpeed;
	}

	public void setILineSpeed(int iLineSpeed) {
		this.iLineSpeed = iLineSpeed;
	}

	public int getIFailure() {
		return iFailure;
	}

	public void setIFailure(int iFailure) {
		this.iFailure = iFailure;
	}

}
