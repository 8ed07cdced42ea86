/*
 * Resolves guidance, message, measure and icon IDs to text through four lazily loaded static maps,
 * each built by load and read from classpath properties. Each public method is synchronized on the
 * class, so loading, lookup and the reset in setLang do not interleave. setLang clears all four
 * maps, so the next lookup reloads them with the new language laid over the base file. Missing IDs
 * fall back to fixed defaults instead of null, and getMessage and getMeasure first try the entry
 * for DEFAULT_MESSAGEID.
 */
package lanvivan.sn2.sdl.com.localization;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import lanvivan.sn2.sdl.com.util.SJsdlLogUty;

/**
 * 装置一覧の文言辞書です。クラスパスの wordinfo/sdl/(名前).properties と、言語が設定されていれば
 * (名前)_(言語).properties を読みます(言語の値が優先)。各表は初回の参照で読み込み、以後保持します。
 */
public class SJsdlWordDictionary {

	private static final String CLASSNAME = "SJsdlWordDictionary";

	/** 文言ファイルのパス */
	private static final String WORDINFO_PATH = "wordinfo/sdl/";

	private static final String FILE_GUIDANCE = "Guidance";
	private static final String FILE_MESSAGE = "Message";
	private static final String FILE_MEASURE = "Measure";
	private static final String FILE_ICONID = "IconID";

	/** 文言がない場合のガイダンス */
	private static final String DEFAULT_GUIDANCE = "N/A";
	/** 既定のメッセージID */
	public static final String DEFAULT_MESSAGEID = "21041-005000";
	/** メッセージがない場合のメッセージ */
	private static final String DEFAULT_MESSAGE = "No Message";

	private static Map<String, String> guidanceDic = null;
	private static Map<String, String> messageDic = null;
	private static Map<String, String> measureDic = null;
	private static Map<String, String> iconDic = null;

	/** 言語(null:既定のファイルのみ) */
	private static String language = null;

	private SJsdlWordDictionary() {
	}

	/**
	 * 言語を設定します。読み込み済みの表は読み直します。
	 * @param lang 言語コード(例 "en")
	 */
	public static synchronized void setLang(String lang) {
		language = lang;
		guidanceDic = null;
		messageDic = null;
		measureDic = null;
		iconDic = null;
	}

	/**
	 * @param id ガイダンスID
	 * @return ガイダンス(なければ "N/A")
	 */
	public static synchronized String getGuidance(String id) {
		if (guidanceDic == null) {
			guidanceDic = load(FILE_GUIDANCE);
		}
		String guidance = guidanceDic.get(id);
		return guidance == null ? DEFAULT_GUIDANCE : guidance;
	}

	/**
	 * @param msgId メッセージID
	 * @return メッセージ(なければ既定のメッセージIDのメッセージ)
	 */
	public static synchronized String getMessage(String msgId) {
		// Two-stage fallback: an unknown ID takes the text of 21041-005000, and if that key is
		// also absent the result is "No Message".
		String msg = messages().get(msgId);
		if (msg == null) {
			msg = messages().get(DEFAULT_MESSAGEID);
		}
		return msg == null ? DEFAULT_MESSAGE : msg;
	}

	/**
	 * @param msgId メッセージID
	 * @return 対処(メッセージIDが未知なら既定のメッセージIDの対処、既知で対処がなければ "")
	 */
	public static synchronized String getMeasure(String msgId) {
		if (measureDic == null) {
			measureDic = load(FILE_MEASURE);
		}
		String measure = measureDic.get(msgId);
		// The default ID's measure is used only when msgId is absent from the message table as
		// well; a known message with no measure entry gives "" instead.
		if (measure == null && messages().get(msgId) == null) {
			measure = measureDic.get(DEFAULT_MESSAGEID);
		}
		return measure == null ? "" : measure;
	}

	/**
	 * @param msgId メッセージID
	 * @return アイコンID(対応がなければ "ERROR")
	 */
	public static synchronized String getIconID(String msgId) {
		if (iconDic == null) {
			iconDic = load(FILE_ICONID);
		}
		String iconID = iconDic.get(msgId);
		return iconID == null ? "ERROR" : iconID;
	}

	/**
	 * Called only from synchronized methods, so the null check and the assignment run under the
	 * class lock.
	 */
	private static Map<String, String> messages() {
		if (messageDic == null) {
			messageDic = load(FILE_MESSAGE);
		}
		return messageDic;
	}

	private static Map<String, String> load(String name) {
		Map<String, String> dic = new HashMap<String, String>();
		dic.putAll(read(name));
		// Language entries are put after the base ones, so a key in both files takes the language
		// value and keys only in the base file remain; with lang "en", Message.properties is read
		// first, then Message_en.properties.
		if (language != null && language.length() > 0) {
			dic.putAll(read(name + "_" + language));
		}
		return dic;
	}

	private static Map<String, String> read(String name) {
		String path = WORDINFO_PATH + name + ".properties";
		Map<String, String> dic = new HashMap<String, String>();
		InputStream in = SJsdlWordDictionary.class.getClassLoader().getResourceAsStream(path);
		// A missing resource gives an empty map with only a debug log, so every lookup on that
		// table falls to its default.
		if (in == null) {
			SJsdlLogUty.putDebugLog(CLASSNAME, "read", "Not found : " + path);
			return dic;
		}
		Properties props = new Properties();
		try {
			// Read through a UTF-8 Reader rather than Properties.load(InputStream), which decodes
			// as ISO-8859-1, so non-ASCII text in the files is kept.
			props.load(new java.io.InputStreamReader(in, "UTF-8"));
		} catch (IOException e) {
			SJsdlLogUty.putError(CLASSNAME, "read", "Failed to read " + path, e);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// 無視する
			}
		}
		for (String key : props.stringPropertyNames()) {
			dic.put(key, props.getProperty(key));
		}
		return dic;
	}
}
