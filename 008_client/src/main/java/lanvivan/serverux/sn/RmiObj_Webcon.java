package lanvivan.serverux.sn;

import java.rmi.Remote;
import java.rmi.RemoteException;

import lanvivan.serverux.data.SANRmiException;
import lanvivan.serverux.dataimpl.BASEgetDkcLockList;

/**
 * SANProjectのサーバーのWeb Console向けRMI通信インターフェース。
 */
public interface RmiObj_Webcon extends Remote {

	/**
	 * 全DKCのロック情報を取得する。
	 */
	public BASEgetDkcLockList[] getDkcLockList() throws RemoteException, SANRmiException;

}
