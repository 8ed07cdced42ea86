package lanvivan.sn2.sdl.servlet.util;

import java.util.Locale;

import lanvivan.sn2.sdl.com.localization.SJsdlWordDictionary;
import lanvivan.sn2.sdl.com.util.SJsdlLogUty;

/**
 * Initialization of the storage device list servlets: the log's function name and the language of the words.
 */
public class SJsdlwInitializeUtility {
	/** 機能名(ログ用) */
	public static final String LOG_FUNCTION = "StorageDeviceList";

	/** 初期化済みか */
	private static boolean initialized = false;

	/**
	 * 初期化します(2回目以降は何もしません)。ログの機能名を設定し、文言をサーバの既定の言語にします。
	 */
	public static synchronized void init() {
		// Because the method is synchronized and checks this flag, servlets that start together
		// initialize only once. Later calls keep the first language, even if the default locale
		// changes.
		if (initialized) {
			return;
		}
		// The function name is set before the first putLog, so the log line below already carries
		// it.
		SJsdlLogUty.logFunction = LOG_FUNCTION;
		SJsdlWordDictionary.setLang(Locale.getDefault().getLanguage());
		initialized = true;
		SJsdlLogUty.putLog("SJsdlwInitializeUtility", "init", "Initialized.");
	}
}
