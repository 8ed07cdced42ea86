/*
 * Chooses per-series values for the RMI API success code, lock and unlock values, and server bind
 * name in the constructor; the getters then return them unchanged.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.base;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

/**
 * rmiapiクラスに渡す定数をストレージ情報に応じて保持するクラスです。
 */
public class RmiConstants {

	// ポート番号
	public static final int RMI_PORT = 1099;

	/**
	 * These defaults remain only if the switch takes the default branch and Assert.unsupported
	 * returns.
	 */
	private int rmiApiSuccess = -1;
	private int locked = -1;
	private int unlocked = -1;
	private String rmiServerBindName = "";

	/**
	 * コンストラクタ
	 * @param storageSeries ストレージシリーズ
	 */
	public RmiConstants(StorageSeries storageSeries) {

		// A null series throws NullPointerException here, since switching on a null enum does.
		switch (storageSeries) {

		case HM800:
			rmiApiSuccess = 1;
			locked = 1;
			unlocked = 0;
			rmiServerBindName = "com.elbelio.lanvivan.rmi.supervisor.rmiserver";
			break;

		case R700:
		case HM700:
		case R800:
			rmiApiSuccess = 1;
			locked = 1;
			unlocked = 0;
			rmiServerBindName = "RMIControl";
			break;

		default:
			Assert.unsupported(storageSeries.name());
		}
	}

	public int getRmiApiSuccess() {
		return rmiApiSuccess;
	}

	public int getLocked() {
		return locked;
	}

	public int getUnlocked() {
		return unlocked;
	}

	public String getRmiServerBindName() {
		return rmiServerBindName;
	}
}
