/*
 * Maps a storage series to the RMI result codes and remote bind name used with it, next to the
 * fixed RMI ports 1099 and 11099 for plain and SSL connections. The constructor fills the instance
 * fields once from the series, and the getters only read them.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.base;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

/**
 * ストレージシリーズ毎のサポートRMI定数.<br>
 * 
 *
 */
public class RmiConstants {
	/** RMI接続先ポート */
	public static final int RMI_PORT = 1099;
	/** RMI接続先ポート(SSL) */
	public static final int RMI_SSL_PORT = 11099;

	/** APIエラーコード(成功) */
	private int rmiApiSuccess;
	/** APIエラーコード(ロック) */
	private int locked;
	/** APIエラーコード(アンロック) */
	private int unlocked;
	/** RMIリモートインターフェース名 */
	private String rmiServerBindName;

	public RmiConstants(StorageSeries series) {
		// Fields start at -1 and an empty name before the switch. A null series makes the switch
		// throw NullPointerException.
		this.rmiApiSuccess = -1;
		this.locked = -1;
		this.unlocked = -1;
		this.rmiServerBindName = "";

		switch (series) {
			case HM850:
			case HM800:
				// Both supported groups share success 1, locked 1 and unlocked 0; only the bind
				// name tells them apart.
				this.rmiApiSuccess = 1;
				this.locked = 1;
				this.unlocked = 0;
				this.rmiServerBindName = "com.elbelio.lanvivan.rmi.supervisor.rmiserver";
				break;

			case R700:
			case HM700:
			case R800:
			case R900:
				this.rmiApiSuccess = 1;
				this.locked = 1;
				this.unlocked = 0;
				this.rmiServerBindName = "RMIControl";
				break;

			default:
				Assert.unsupported(series.name());
				break;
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
