/*
 * Holds one unit's SVP and DKC update state, each with at most one optional handler. The status
 * setters store the new value first and then notify the handler. The score and exception setters
 * only forward to the handler and store nothing. With no handler set, a status change is still
 * stored and the other calls do nothing.
 */
package lanvivan.sn2.mst.com.data;

import lanvivan.sn2.mst.com.SJmstConst;
import lanvivan.sn2.mst.com.exception.SJmstException;

/**
 * ユニット(DKC)情報.
 * SVPマイコン、DKCマイコンの更新状態を保持し、登録された画面部品に通知する.
 *
 */
public class SJmstUnitData {

	/** ユニット名. */
	private final String name;
	/** シリアル番号. */
	private final String serial;
	/** 属性(1:更新対象). */
	private final int attr;
	/** SVPマイコン変化有無. */
	private final boolean svpMicroChange;
	/** GUMマイコン更新可否. */
	private final boolean availableGUMMicro;
	/** GUMマイコン変化有無. */
	private final boolean gumMicroChange;
	/** 選択状態. */
	private boolean selected = false;

	/** SVP更新状態. */
	private int svpStatus = SJmstConst.STATUS_NA;
	/** DKC更新状態. */
	private int dkcStatus = SJmstConst.STATUS_NA;

	/**
	 * Each setter replaces the previous handler, and null is accepted, which stops further
	 * notifications for that side.
	 */
	private SJmstUpdateStatusHandleInterface svpHandler = null;
	private SJmstUpdateStatusHandleInterface dkcHandler = null;

	/**
	 * A new unit starts unselected, with both statuses at STATUS_NA.
	 */
	public SJmstUnitData(String name, String serial, int attr, boolean svpMicroChange,
			boolean availableGUMMicro, boolean gumMicroChange) {
		this.name = name;
		this.serial = serial;
		this.attr = attr;
		this.svpMicroChange = svpMicroChange;
		this.availableGUMMicro = availableGUMMicro;
		this.gumMicroChange = gumMicroChange;
	}

	public String getName() {
		return name;
	}

	public String getSerial() {
		return serial;
	}

	public int getAttr() {
		return attr;
	}

	public boolean isSvpMicroChange() {
		return svpMicroChange;
	}

	public boolean isAvailableGUMMicro() {
		return availableGUMMicro;
	}

	public boolean isGumMicroChange() {
		return gumMicroChange;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getSVPUpdateStatus() {
		return svpStatus;
	}

	public int getDKCUpdateStatus() {
		return dkcStatus;
	}

	public void setSVPUpdateStatusHandler(SJmstUpdateStatusHandleInterface handler) {
		this.svpHandler = handler;
	}

	public void setDKCUpdateStatusHandler(SJmstUpdateStatusHandleInterface handler) {
		this.dkcHandler = handler;
	}

	/**
	 * SVP更新状態を設定し、画面部品に通知する.
	 *
	 * @param status 更新状態
	 */
	public void setSVPUpdateStatus(int status) {
		// The status is stored before notifying, so a handler that calls getSVPUpdateStatus
		// already sees the new value.
		this.svpStatus = status;
		if (svpHandler != null) {
			svpHandler.setStatus(status);
		}
	}

	/**
	 * DKC更新状態を設定し、画面部品に通知する.
	 *
	 * @param status 更新状態
	 */
	public void setDKCUpdateStatus(int status) {
		this.dkcStatus = status;
		if (dkcHandler != null) {
			dkcHandler.setStatus(status);
		}
	}

	/**
	 * SVP更新の進行度を通知する.
	 *
	 * @param score 進行度
	 */
	public void setSVPScore(int score) {
		// The score is not kept, so a handler set later never receives earlier scores.
		if (svpHandler != null) {
			svpHandler.setScore(score);
		}
	}

	/**
	 * SVP更新の失敗を通知する.
	 *
	 * @param e 例外
	 */
	public void setSVPException(SJmstException e) {
		if (svpHandler != null) {
			svpHandler.setException(e);
		}
	}

	/**
	 * DKC更新の失敗を通知する.
	 *
	 * @param e 例外
	 */
	public void setDKCException(SJmstException e) {
		if (dkcHandler != null) {
			dkcHandler.setException(e);
		}
	}

	/**
	 * SVPまたはDKCの更新が待機中・実行中か.
	 *
	 * @return 待機中・実行中:true
	 */
	public boolean isUpdating() {
		// The SVP side counts as updating while waiting or in progress, but the DKC side only
		// while in progress. For example, SVP COMPLETE with DKC WAITING gives false, while SVP
		// WAITING gives true.
		return svpStatus == SJmstConst.STATUS_WAITING || svpStatus == SJmstConst.STATUS_PROGRESS
				|| dkcStatus == SJmstConst.STATUS_PROGRESS;
	}
}
