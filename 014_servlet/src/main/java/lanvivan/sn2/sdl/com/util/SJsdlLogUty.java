package lanvivan.sn2.sdl.com.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 装置一覧のトレースログ出力です(java.util.logging、詳細レベル)。
 */
public class SJsdlLogUty {

	private static final Logger LOGGER = Logger.getLogger("lanvivan.sn2.sdl");

	private SJsdlLogUty() {
	}

	/**
	 * トレースログを出力します。
	 * @param className クラス名
	 * @param methodName メソッド名
	 * @param message メッセージ
	 */
	public static void putLog(String className, String methodName, String message) {
		LOGGER.logp(Level.FINE, className, methodName, message);
	}
}
