package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base;

/**
 * KeyValue方式のRMI APIの応答.<br>
 * エラーコード（0 が成功）と、応答を変換したデータモデルを持ちます.
 * @param <T> データモデルの型
 */
public class RmiKeyValueResponse<T extends RmiKeyValueCommon> {

	/** エラーコード */
	private final int errorCode;
	/** データモデル */
	private final T dataModel;

	/**
	 * コンストラクタ.
	 * @param errorCode エラーコード（0 が成功）
	 * @param dataModel 応答を変換したデータモデル
	 */
	public RmiKeyValueResponse(int errorCode, T dataModel) {
		this.errorCode = errorCode;
		this.dataModel = dataModel;
	}

	/**
	 * エラーコードを取得します.
	 * @return エラーコード（0 が成功）
	 */
	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * May be null; getErrorInfo checks for that.
	 */
	public T getDataModel() {
		return dataModel;
	}

	/**
	 * 応答のエラー情報を取得します.
	 * @return エラー情報（データモデルまたはエラー情報が無い場合 null）
	 */
	public RmiErrorInfo getErrorInfo() {
		// Checks the data model for null, so a response built with a null model returns null here
		// rather than throwing.
		return dataModel == null ? null : dataModel.getErrorInfo();
	}
}
