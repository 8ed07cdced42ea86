/*
 * Keeps English and Japanese messages in two maps keyed by the same string built from an
 * error-code pair, so a pair registered once by putErrorMsg can be read back in either language.
 */
package lanvivan.common;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * エラーコードの組(エラーコード1, エラーコード2)から、画面に出すメッセージ(英語、日本語)への変換表。
 */
public class Robj_interface_RmiErrorChange implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Map<String, String> messagesEn = new HashMap<String, String>();
	private final Map<String, String> messagesJa = new HashMap<String, String>();

	/**
	 * エラーコードの組にメッセージを登録する。
	 */
	public void putErrorMsg(int errCode1, int errCode2, String msgEn, String msgJa) {
		// Registering a pair that is already present replaces both earlier messages.
		messagesEn.put(key(errCode1, errCode2), msgEn);
		messagesJa.put(key(errCode1, errCode2), msgJa);
	}

	/**
	 * 英語のメッセージを返す。登録されていなければnull。
	 */
	public String getErrorMsgEn(int errCode1, int errCode2) {
		return messagesEn.get(key(errCode1, errCode2));
	}

	/**
	 * 日本語のメッセージを返す。登録されていなければnull。
	 */
	public String getErrorMsgJa(int errCode1, int errCode2) {
		return messagesJa.get(key(errCode1, errCode2));
	}

	private static String key(int errCode1, int errCode2) {
		// The dash keeps pairs apart: (1, 23) gives "1-23" while (12, 3) gives "12-3", so they
		// never share a key.
		return errCode1 + "-" + errCode2;
	}

}
