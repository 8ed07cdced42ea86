package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base;

/**
 * KeyValue方式のRMI APIの応答に含まれるエラー情報（ErrorInfo）.<br>
 * MessageId は [エラー識別コード, 詳細コード] の2要素です.
 */
public class RmiErrorInfo extends RmiKeyValueCommon {

	private static final String KEY_ERROR_CODE = "ErrorCode";
	private static final String KEY_MESSAGE_ID = "MessageId";

	/**
	 * Unboxing throws NullPointerException if ErrorCode was never set.
	 */
	public int getErrorCode() {
		return (int) this.data.get(KEY_ERROR_CODE);
	}

	/**
	 * Null when MessageId is absent. When present, the array holds the error identification code
	 * followed by the detail code.
	 */
	public int[] getMessageId() {
		return (int[]) this.data.get(KEY_MESSAGE_ID);
	}
}
