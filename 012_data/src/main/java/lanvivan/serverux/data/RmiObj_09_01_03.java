package lanvivan.serverux.data;

import java.rmi.RemoteException;

import lanvivan.common.Robj_interface_RJiHURJNLGrp;
import lanvivan.common.Robj_interface_RJiHURchangeMirrorOption;

/**
 * SANProjectのサーバーのRMI通信インターフェース(09-01-03): Universal Replicator のジャーナルグループ。
 */
public interface RmiObj_09_01_03 extends RmiObj_09_00_00 {

	/**
	 * ジャーナルグループとそのミラーを取得する (RJiHURgetJNLGrps)。
	 */
	public Robj_interface_RJiHURJNLGrp[] getJNLGrps() throws RemoteException, SANRmiException;

	/**
	 * ジャーナルグループのミラーのオプションを変更する (RJiHURchangeMirrorOption)。
	 */
	public void changeMirrorOption(Robj_interface_RJiHURchangeMirrorOption option) throws RemoteException, SetRmiException;

}
