/*
 * Adds a subsystem information getter, which throws GetRmiException rather than SANRmiException as
 * most earlier getters do.
 */
package lanvivan.serverux.data;

import java.rmi.RemoteException;

import lanvivan.common.Robj_interface_DISKgetSubsystemInfoEx2;

/**
 * SANProjectのサーバーのRMI通信インターフェース(07-00-00)。
 */
public interface RmiObj_07_00_00 extends RmiObj_06_02_00 {

	public Robj_interface_DISKgetSubsystemInfoEx2 getSubsystemInfoEx() throws RemoteException, GetRmiException;

}
