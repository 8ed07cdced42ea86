package lanvivan.serverux.data;

import java.rmi.RemoteException;

/**
 * SANProjectのサーバーの制御用RMI通信インターフェース(07-00-00)。
 */
public interface RmiControlObj_07_00_00 extends RmiControlObj_06_01_00 {

	/**
	 * ストレージの種別を取得する。
	 */
	public String getStorageType() throws RemoteException, GetRmiException;

	/**
	 * サーバーがRMIインターフェースのバージョンをサポートしているかを返す。
	 */
	public boolean supportsServerVersion(String rmiVersion) throws RemoteException;

}
