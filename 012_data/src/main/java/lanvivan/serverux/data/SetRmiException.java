/*
 * The RmiException subtype thrown when a set or transaction operation fails, so callers can catch
 * those separately.
 */
package lanvivan.serverux.data;

/**
 * SANProjectのサーバーのRMI通信インターフェースの設定の操作が失敗した場合の例外。
 */
public class SetRmiException extends RmiException {

	private static final long serialVersionUID = 1L;

	public SetRmiException(int nErrCode, int nErrData, String errMsgEn, String errMsgJa) {
		super(nErrCode, nErrData, errMsgEn, errMsgJa);
	}

}
