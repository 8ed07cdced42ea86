package lanvivan.serverux.data;

import java.rmi.RemoteException;

import lanvivan.common.Robj_interface_DKCgetAllInternalVDEVCapacity;

/**
 * SANProjectのサーバーのRMI通信インターフェース。
 */
public interface RmiObj_08_09_04 extends RmiObj_08_07_06 {

	/**
	 * 全DKCの内部ボリューム(VDEV)キャパシティ情報を取得する関数(API)。
	 * @return 全DKCの内部ボリューム(VDEV)のキャパシティ情報オブジェクト。
	 * @throws RemoteException RMI通信で障害が発生した場合
	 * @throws SANRmiException カスタム例外
	 */
	public Robj_interface_DKCgetAllInternalVDEVCapacity getAllInternalVDEVCapacity() throws RemoteException,SANRmiException;
}
