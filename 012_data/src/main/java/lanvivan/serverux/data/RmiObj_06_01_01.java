/*
 * Adds one getter for PRM class information to the 06-01-00 interface, keeping all its methods and
 * exceptions.
 */
package lanvivan.serverux.data;

import java.rmi.RemoteException;

import lanvivan.common.Robj_interface_RJiPRMClass;

/**
 * SANProjectのサーバーのRMI通信インターフェース(06-01-01)。
 */
public interface RmiObj_06_01_01 extends RmiObj_06_01_00 {

	public Robj_interface_RJiPRMClass getPRMClass() throws RemoteException, SANRmiException;

}
