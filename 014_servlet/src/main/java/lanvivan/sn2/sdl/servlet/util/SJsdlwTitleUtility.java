/*
 * Produces title strings. The dialog title frames a prefix with the model type name and the serial
 * number. The browser title is the web title guidance followed, when available, by a server IP
 * address.
 */
package lanvivan.sn2.sdl.servlet.util;

import lanvivan.sn2.sdl.com.SJsdlException;
import lanvivan.sn2.sdl.com.SJsdlFunctionManager;
import lanvivan.sn2.sdl.com.util.SJsdlLogUty;

/**
 * TITLEタグ用文字列を生成するユーティリティクラス
 *
 */
public class SJsdlwTitleUtility {
	/** クラス名を格納する定数 */
	private static final String CLASS_NAME = SJsdlwTitleUtility.class.getSimpleName();

	/**
	 * Dialogのタイトル文字列を作成するメソッド
	 * @param TitleStr 先頭に付けるタイトル文字列
	 * @param UnitType Unit Type
	 * @param SerialNum Serial Number
	 * @return タイトル文字列
	 */
	public static String frameDialogTitle(String TitleStr, String UnitType, String SerialNum) {
		SJsdlLogUty.putLog(CLASS_NAME, "frameDialogTitle", "Start(titlePrefix=" + TitleStr + "," + "unitType=" + UnitType + "," + "serialNum=" + SerialNum + ")");
		String rtnStr = "";
		// All three inputs must be non-null and non-empty, otherwise "" is returned. For example,
		// prefix "Status", type "T1" and serial "123" give "Status (<model name for T1> <TITLE_SN
		// text> 123)".
		if (TitleStr != null && UnitType != null && SerialNum != null && !"".equals(TitleStr) && !"".equals(UnitType) && !"".equals(SerialNum)) {
			rtnStr = TitleStr + " " + "(" + SJsdlFunctionManager.getModelTypeName(UnitType) + " " + SJsdlFunctionManager.getGuidance("TITLE_SN") + " " + SerialNum + ")";
		}

		SJsdlFunctionManager.putLog(CLASS_NAME, "frameDialogTitle", "End.");
		return rtnStr;
	}

	/**
	 * ブラウザ用のタイトル文字列を作成するメソッド
	 * @return タイトル文字列
	 */
	public static String getBrowserTitle() {
		SJsdlLogUty.putLog(CLASS_NAME, "getBrowserTitle", "Start.");
		StringBuilder sb = new StringBuilder();
		sb.append(SJsdlFunctionManager.getGuidance("TITLE_WEB"));

		// If fetching the addresses throws an SJsdlException, the exception is swallowed and only
		// the TITLE_WEB text is returned, so the page still gets a title.
		try {
			String[] serverIPAddress = SJsdlFunctionManager.getServerIPAddress();
			// Only element 1 is used, and only when the array has at least two entries and that
			// entry is non-empty. The result is "<TITLE_WEB> - <TITLE_IP><address>", with no space
			// added before the address.
			if (serverIPAddress != null && serverIPAddress.length > 1) {
				String ipAddress = serverIPAddress[1];
				if (ipAddress != null && !"".equals(ipAddress)) {
					sb.append(" ");
					sb.append("-");
					sb.append(" ");
					sb.append(SJsdlFunctionManager.getGuidance("TITLE_IP"));
					sb.append(ipAddress);
				}
			}
		} catch (SJsdlException sojaeException) {
			// そのまま、タイトルを返す
		}

		SJsdlFunctionManager.putLog(CLASS_NAME, "getBrowserTitle", "End.");
		return sb.toString();
	}
}
