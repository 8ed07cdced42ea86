/*
 * Maps a unit status number to two CSS classes: a shared base class and a per-status image class.
 */
package lanvivan.sn2.sdl.servlet.util;

import lanvivan.sn2.sdl.com.data.SJsdlUnitData;

/**
 * ステータスアイコンのCSSクラス名のユーティリティクラス
 */
public class SJsdlwStatusIconUtility {

	/**
	 * Unitの状態に対応するステータスアイコンのCSSクラス名を返すメソッド
	 * @param statusNum Unitの状態(SJsdlUnitData.SDLUNIT_STATUS_*)
	 * @return CSSクラス名
	 */
	public static String getStatusIconClass(int statusNum) {
		String name;
		switch (statusNum) {
			case SJsdlUnitData.SDLUNIT_STATUS_READY:
				name = "ready";
				break;
			case SJsdlUnitData.SDLUNIT_STATUS_PROCESS:
				name = "process";
				break;
			case SJsdlUnitData.SDLUNIT_STATUS_STOP:
				name = "stop";
				break;
			case SJsdlUnitData.SDLUNIT_STATUS_WARNING:
				name = "warning";
				break;
			case SJsdlUnitData.SDLUNIT_STATUS_ERROR:
				name = "error";
				break;
			default:
				// Any value not listed above falls back to "unknown".
				name = "unknown";
				break;
		}
		// For example, SDLUNIT_STATUS_PROCESS gives "SJsdlwStatusIcon
		// SJsdlwStatusIcon-img-process".
		return "SJsdlwStatusIcon SJsdlwStatusIcon-img-" + name;
	}
}
