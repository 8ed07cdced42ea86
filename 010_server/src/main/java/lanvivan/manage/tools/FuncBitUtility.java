package lanvivan.manage.tools;

import java.io.IOException;

import lanvivan.manage.server.data.util.FileAccessUtility;

/**
 * 機能ビットのユーティリティです。<br />
 * 環境の機能ビットは環境ルートの supervisor.properties にあります(値 true で有効)。
 */
public class FuncBitUtility {

	/** 機能ビットファイル名 */
	public static final String FUNCBIT_FILE = "supervisor.properties";

	private FuncBitUtility() {
	}

	/**
	 * 環境の機能ビットを取得します。
	 * @param svpHome SVPのルート(末尾に区切り文字あり)
	 * @param key 機能ビットのキー
	 * @param dkcId DKC ID
	 * @return true:有効。ファイルまたはキーがない場合はfalse。
	 */
	public static boolean getFuncBit(String svpHome, String key, String dkcId) {
		try {
			// Reads <svpHome>wk\<dkcId>\supervisor.properties. A missing key reads as false and
			// the value is trimmed. Boolean.valueOf ignores case, so " TRUE " is on and any other
			// text is off. An unreadable file also gives false.
			return Boolean.valueOf(FileAccessUtility.getProperties(svpHome + "wk\\" + dkcId + "\\" + FUNCBIT_FILE)
					.getProperty(key, "false").trim());
		} catch (IOException e) {
			return false;
		}
	}
}
