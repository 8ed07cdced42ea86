package lanvivan.serverux.data;

import java.rmi.RemoteException;

import lanvivan.common.Robj_interface_RmiErrorChange;

/**
 * SANProjectのサーバーの制御用RMI通信インターフェース(06-01-00)。
 */
public interface RmiControlObj_06_01_00 extends RmiControlObj {

	/**
	 * ユーザーを認証してログインする。
	 * @return ログインの結果(RCobj_interface_CheckRet)
	 */
	public Object checkLicenseSx(String userID, String userPass, int vender, String clientIP, String userNameForAudit)
			throws RemoteException, SANRmiException;

	/**
	 * エラーコードからメッセージへの変換表を取得する。
	 */
	public Robj_interface_RmiErrorChange getRmiErrorChange() throws RemoteException, SANRmiException;

}
