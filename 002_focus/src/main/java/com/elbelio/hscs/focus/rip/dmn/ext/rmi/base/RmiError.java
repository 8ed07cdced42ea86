package com.elbelio.hscs.focus.rip.dmn.ext.rmi.base;

import java.io.Serializable;

/**
 * RMIサーバから返されたエラーの情報.<br>
 * KeyValue方式のエラーコード（Interface方式のエラーでは -1）、エラー識別コードと詳細コードの組、英語メッセージを持ちます.
 */
public class RmiError implements Serializable {

	/**
	 * An instance serialized with another value of this field will not deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/** KeyValue方式のエラーコード（該当なしは -1） */
	private final int keyValueErrorCode;
	/** エラー識別コード */
	private final int errCode1;
	/** 詳細コード */
	private final int errCode2;
	/** 英語メッセージ */
	private final String errMsgEn;

	/**
	 * コンストラクタ.
	 * @param keyValueErrorCode KeyValue方式のエラーコード（該当なしは -1）
	 * @param errCode1 エラー識別コード
	 * @param errCode2 詳細コード
	 * @param errMsgEn 英語メッセージ（なしは null）
	 */
	public RmiError(int keyValueErrorCode, int errCode1, int errCode2, String errMsgEn) {
		// errCode1 and errCode2 are read as a pair; errMsgEn may be null.
		this.keyValueErrorCode = keyValueErrorCode;
		this.errCode1 = errCode1;
		this.errCode2 = errCode2;
		this.errMsgEn = errMsgEn;
	}

	/**
	 * Check for -1 before treating the value as a KeyValue code; an Interface error carries -1.
	 */
	public int getKeyValueErrorCode() {
		return keyValueErrorCode;
	}

	public int getErrCode1() {
		return errCode1;
	}

	public int getErrCode2() {
		return errCode2;
	}

	public String getErrMsgEn() {
		return errMsgEn;
	}
}
