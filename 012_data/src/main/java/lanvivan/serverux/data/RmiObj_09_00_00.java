package lanvivan.serverux.data;

import java.rmi.RemoteException;

/**
 * SANProjectのサーバーのRMI通信インターフェース(09-00-00)。
 */
public interface RmiObj_09_00_00 extends RmiObj_08_09_04 {

	/**
	 * リソースロックIDを指定してトランザクションを開始する。
	 */
	public void setTransactionStartEx(long resourcelockId) throws RemoteException, SetRmiException;

}
