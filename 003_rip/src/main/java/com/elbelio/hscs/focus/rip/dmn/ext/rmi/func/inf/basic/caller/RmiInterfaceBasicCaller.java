/*
 * Dispatches a basic-information RMI call to the matching adapter method. It chooses the method by
 * the metadata constant and casts the untyped input to the type that method expects. The adapter
 * is given once at construction and used by every call. Only the twelve Particular-sequence
 * constants have a case; the Factory-sequence constants fall to the default branch.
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
import lanvivan.common.Robj_interface_RJiVDEVIndex;

/**
 * インターフェース基本情報のRMI I/F 呼出クラス.<br>
 * 
 *
 */
public class RmiInterfaceBasicCaller implements IRmiInterfaceCaller {

	/** インターフェース基本情報のRMI I/F アダプタ */
	private IRmiInterfaceBasicInfoAdapter basicInfoAdapter;

	/**
	 * 引数付きコンストラクタ.<br>
	 * 
	 * @param basicInfoAdapter インターフェース基本情報のRMI I/F アダプタ
	 */
	public RmiInterfaceBasicCaller(IRmiInterfaceBasicInfoAdapter basicInfoAdapter) {
		this.basicInfoAdapter = basicInfoAdapter;
	}

	/*
	 * (非 Javadoc)
	 * @see com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.IRmiInterfaceCaller#call(com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiInterfaceMeta,
	 *      java.lang.Object)
	 */
	@Override
	public Object call(IRmiInterfaceMeta rmiInterfaceMeta, Object inputData) throws RmiInvocationException {
		// Metadata of any other enum type fails here with ClassCastException, before any adapter
		// call.
		RmiInterfaceBasicMeta interfaceBasicMeta = (RmiInterfaceBasicMeta) rmiInterfaceMeta;

		Object results;

		// A null metadata value makes this switch throw NullPointerException.
		switch (interfaceBasicMeta) {
			// LDKCインデックス取得
			case GetLDKCIndex:
				// Calls without input, like this one, ignore inputData entirely.
				results = basicInfoAdapter.getLDKCIndex();
				break;

			// LDEVインデックス取得
			case GetLDEVIndex:
				// GetLDEVIndex needs a combination object, because the adapter takes the LDKC
				// indexes and the getParamVol value as two separate arguments.
				RmiInterfaceLdevIndexCombination ldevIndexCombination = (RmiInterfaceLdevIndexCombination) inputData;
				results = basicInfoAdapter.getLDEVIndex(ldevIndexCombination.getLdkcIndexes(), ldevIndexCombination.getParamVol());
				break;

			// PGインデックス取得
			case GetPGIndex:
				// The same device-parameter input type also serves GetPGEncryptionInfoEx below.
				results = basicInfoAdapter.getPgIndex((Robj_interface_RJSetGettingParamDeviceEx) inputData);
				break;

			// VDEV詳細情報取得
			case GetVDEVInfoDetail:
				results = basicInfoAdapter.getVdevInfoDetail((Robj_interface_RJiVDEVIndex[]) inputData);
				break;

			// Port情報取得
			case GetPortInfoDetail:
				results = basicInfoAdapter.getPortInfoDetail();
				break;

			// ポート属性情報取得。
			case GetPortAttributeInfoDetail:
				results = basicInfoAdapter.getPortAttributeInfoDetail();
				break;

			// LUPathインデックス取得
			case GetLUPathIndex:
				// GetLUPathIndex and GetHostGroupInfoDetail both take an array of port indexes;
				// input of any other type throws ClassCastException.
				results = basicInfoAdapter.getLUPathIndex((Robj_interface_RJiPortIndex[]) inputData);
				break;

			// HG情報取得
			case GetHostGroupInfoDetail:
				results = basicInfoAdapter.getHostGroupInfoDetail((Robj_interface_RJiPortIndex[]) inputData);
				break;

			// サブシステム情報取得
			case GetSubsystemInfoEx:
				results = basicInfoAdapter.getSubsystemInfoEx();
				break;

			// FCoEポート情報取得
			case GetFcoePortInfo:
				results = basicInfoAdapter.getFcoePortInfo();
				break;

			// PG暗号情報取得
			case GetPGEncryptionInfoEx:
				results = basicInfoAdapter.getPGEncryptionInfoEx((Robj_interface_RJSetGettingParamDeviceEx) inputData);
				break;

			// PDEV情報取得
			case GetPDEVInfo2:
				results = basicInfoAdapter.getPDEVInfo2();
				break;

			default:
				// RJiLDEVInfoDetail, RJiPGInfoDetail and MNTgetSsdDriveInfo reach this branch.
				throw Assert.unsupported();
		}
		// The adapter's result is passed back exactly as the adapter returned it, typed only as
		// Object.
		return results;
	}
}
