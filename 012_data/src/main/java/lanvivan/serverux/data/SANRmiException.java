/*
 * The RmiException subtype thrown by operations that are neither get nor set, so callers can catch
 * those separately.
 */
package lanvivan.serverux.data;

/**
 * SANProjectのサーバーのRMI通信インターフェースのカスタム例外(取得、設定以外の操作)。
 */
public class SANRmiException extends RmiException {

	private static final long serialVersionUID = 1L;

	public SANRmiException(int nErrCode, int nErrData, String errMsgEn, String errMsgJa) {
		super(nErrCode, nErrData, errMsgEn, errMsgJa);
	}

}
