/*
 * Lets callers catch a failed get operation separately, with the same codes and messages as
 * RmiException.
 */
package lanvivan.serverux.data;

/**
 * SANProjectのサーバーのRMI通信インターフェースの情報取得の操作が失敗した場合の例外。
 */
public class GetRmiException extends RmiException {

	private static final long serialVersionUID = 1L;

	public GetRmiException(int nErrCode, int nErrData, String errMsgEn, String errMsgJa) {
		super(nErrCode, nErrData, errMsgEn, errMsgJa);
	}

}
