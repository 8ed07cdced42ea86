/*
 * Dispatches basic RMI interface requests to the adapter given at construction. call narrows the
 * metadata to a RmiInterfaceBasicMeta constant, invokes the matching adapter method and returns
 * its result unchanged. What rmiData must hold depends on the constant: it is ignored by the
 * no-argument calls and cast to a specific type by the others.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.basic.caller;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiInterfaceMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.IRmiInterfaceCaller;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.basic.RmiInterfaceBasicMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceLdevIndexCombination;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceBasicInfoAdapter;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

import lanvivan.common.Robj_interface_RJSetGettingParamDeviceEx;
import lanvivan.common.Robj_interface_RJiPortIndex;

/**
 * Basic interface caller<br/>
 */
public class RmiInterfaceBasicCaller implements IRmiInterfaceCaller {

	 /**
	  * Set once by the constructor and used by every branch of call.
	  */
	 private IRmiInterfaceBasicInfoAdapter basicInfoAdapter;
	 
	 public RmiInterfaceBasicCaller(IRmiInterfaceBasicInfoAdapter basicInfoAdapter){
		 this.basicInfoAdapter = basicInfoAdapter;
	 }

	@Override
	public Object call(IRmiInterfaceMeta interfaceMeta, Object rmiData) throws RmiInvocationException {
		// Metadata of any other class fails here with a ClassCastException, and a null constant
		// fails at the switch with a NullPointerException.
		RmiInterfaceBasicMeta interfaceBasicMeta = (RmiInterfaceBasicMeta) interfaceMeta;
		
		switch (interfaceBasicMeta) {
			case GetLDKCIndex: 
				return this.basicInfoAdapter.getLDKCIndex();
			case GetLDEVIndex:
				// For this constant rmiData must be a RmiInterfaceLdevIndexCombination, whose LDKC
				// indexes and parameter volume become the two adapter arguments.
				RmiInterfaceLdevIndexCombination ldev = (RmiInterfaceLdevIndexCombination) rmiData;
				return this.basicInfoAdapter.getLDEVIndex(
						ldev.getLdkcIndexes(), ldev.getParamVol());
			case GetPortInfoDetail:
				return this.basicInfoAdapter.getPortInfoDetail();
			case GetPortAttributeInfoDetail:
				return this.basicInfoAdapter.getPortAttributeInfoDetail();
			case GetLUPathIndex:
				return this.basicInfoAdapter.getLUPathIndex((Robj_interface_RJiPortIndex[]) rmiData);
			case GetHostGroupInfoDetail:
				return this.basicInfoAdapter.getHostGroupInfoDetail((Robj_interface_RJiPortIndex[]) rmiData);
			case GetSubsystemInfoEx:
				return this.basicInfoAdapter.getSubsystemInfoEx();
			case GetFcoePortInfo:
				return this.basicInfoAdapter.getFcoePortInfo();
			case GetPGEncryptionInfoEx:
				return this.basicInfoAdapter.getPGEncryptionInfoEx((Robj_interface_RJSetGettingParamDeviceEx) rmiData);	
			// Constants with no case here, such as RJiPGInfoDetail, end in the exception built by
			// Assert.unsupported().
			default:
				throw Assert.unsupported();
		}
	}
}
