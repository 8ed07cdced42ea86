/*
 * Carries two integer error codes and both message texts.
 */
package lanvivan.serverux.data;

/**
 * SANProjectのサーバーのRMI通信インターフェースが返す例外の基底。エラーコードの組とメッセージ(英語、日本語)を持つ。
 */
public class RmiException extends Exception {

	private static final long serialVersionUID = 1L;

	/** エラーコード1 */
	public int nErrCode;
	/** エラーコード2 */
	public int nErrData;

	protected String errMsgEn;
	protected String errMsgJa;

	public RmiException(int nErrCode, int nErrData, String errMsgEn, String errMsgJa) {
		// The exception message is "code-data English text". For example, 1, 2 and "Failed" give
		// "1-2 Failed"; the Japanese text is only available through getErrMsgJa.
		super(String.format("%d-%d %s", nErrCode, nErrData, errMsgEn));
		this.nErrCode = nErrCode;
		this.nErrData = nErrData;
		this.errMsgEn = errMsgEn;
		this.errMsgJa = errMsgJa;
	}

	public String getErrMsgEn() {
		return errMsgEn;
	}

	public String getErrMsgJa() {
		return errMsgJa;
	}

}
