/*
 * Adds a getter for FCoE port information to the 06-01-01 interface, keeping all earlier methods.
 */
package lanvivan.serverux.data;

import java.rmi.RemoteException;

import lanvivan.common.Robj_interface_RJiFcoePortInfo;

/**
 * SANProjectのサーバーのRMI通信インターフェース(06-02-00)。
 */
public interface RmiObj_06_02_00 extends RmiObj_06_01_01 {

	public Robj_interface_RJiFcoePortInfo[] getFcoePortInfo() throws RemoteException, SANRmiException;

}
