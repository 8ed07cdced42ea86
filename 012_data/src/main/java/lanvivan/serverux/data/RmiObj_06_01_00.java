/*
 * Each method throws RemoteException plus a subclass of RmiException that depends on its group:
 * GetRmiException for the lock calls and SetRmiException for the transaction calls. Most other
 * methods throw SANRmiException, and logOff throws only RemoteException. Going by their doc
 * comments, settings are made by calling setTransactionStart, then setMethods, then setCommit.
 * Several getters take the result of another getter as input: the LDKC indexes feed the LDEV
 * query, and the port indexes feed the LU path and host group queries.
 */
package lanvivan.serverux.data;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

import lanvivan.common.Robj_interface_CVSgetPGEncryptionInfoEx;
import lanvivan.common.Robj_interface_CloneMaker;
import lanvivan.common.Robj_interface_DKCgetPDEVInfo2;
import lanvivan.common.Robj_interface_RJSetGettingParamDeviceEx;
import lanvivan.common.Robj_interface_RJSetGettingParamVol;
import lanvivan.common.Robj_interface_RJiHostGroupInfoDetail;
import lanvivan.common.Robj_interface_RJiLDEVIndex;
import lanvivan.common.Robj_interface_RJiLDKCIndex;
import lanvivan.common.Robj_interface_RJiLUPathIndex;
import lanvivan.common.Robj_interface_RJiPGIndex;
import lanvivan.common.Robj_interface_RJiPortAttributeInfoDetail;
import lanvivan.common.Robj_interface_RJiPortIndex;
import lanvivan.common.Robj_interface_RJiPortInfoDetail;
import lanvivan.common.Robj_interface_RJiVDEVIndex;
import lanvivan.common.Robj_interface_RJiVDEVInfoDetail;

/**
 * SANProjectのサーバーのRMI通信インターフェース(06-01-00)。ロック、トランザクション(設定の登録と確定)、情報の取得。
 */
public interface RmiObj_06_01_00 extends Remote {

	/** ストレージをロックする。@return エラーコード */
	public int lock() throws RemoteException, GetRmiException;

	/** ストレージのロックを解除する。@return エラーコード */
	public int unlock() throws RemoteException, GetRmiException;

	/** ロックの状態を返す。 */
	public int getSetStatus() throws RemoteException, GetRmiException;

	/** 表示情報を更新する。@return エラーコード */
	public int refreshUx(int nkind) throws RemoteException, SANRmiException;

	/** ログオフする。 */
	public void logOff() throws RemoteException;

	/** トランザクションを開始する。 */
	public void setTransactionStart() throws RemoteException, SetRmiException;

	/** トランザクションに設定(メソッド)を登録する。@return エラーコード */
	public int setMethods(List<Object> method) throws RemoteException, SetRmiException;

	/** トランザクションを確定する。 */
	public void setCommit() throws RemoteException, SetRmiException;

	/** 設定の実行状態を返す。 */
	public Object getStatusInfoEx() throws RemoteException, SANRmiException;

	/** クラスIDのデータオブジェクトを生成する。 */
	public Object createObj(int clsid) throws RemoteException, SANRmiException;

	/** データオブジェクトの複製を作るオブジェクトを返す。 */
	public Robj_interface_CloneMaker getCloneMaker() throws RemoteException, SANRmiException;

	/** 入力データ(関数の入力オブジェクト)に対する共通データ(出力オブジェクト)を返す。 */
	public Object getCmnData(Object inptdata) throws RemoteException, SANRmiException;

	/**
	 * The returned LDKC indexes are what getLDEVIndex takes as its first argument.
	 */
	public Robj_interface_RJiLDKCIndex[] getLDKCIndex() throws RemoteException, SANRmiException;

	/**
	 * Combines the LDKC indexes from getLDKCIndex with a volume parameter object to select the
	 * LDEVs to return.
	 */
	public Robj_interface_RJiLDEVIndex[] getLDEVIndex(Robj_interface_RJiLDKCIndex[] objRJiLDKCIndex,
			Robj_interface_RJSetGettingParamVol objRJSetGettingParamVol) throws RemoteException, SANRmiException;

	/**
	 * The returned port indexes are the input to getLUPathIndex and getHostGroupInfoDetail.
	 */
	public Robj_interface_RJiPortIndex[] getPortIndex() throws RemoteException, SANRmiException;

	public Robj_interface_RJiPortInfoDetail[] getPortInfoDetail() throws RemoteException, SANRmiException;

	public Robj_interface_RJiPortAttributeInfoDetail[] getPortAttributeInfoDetail() throws RemoteException, SANRmiException;

	/**
	 * The caller passes the port indexes from getPortIndex to choose which LU paths are returned.
	 */
	public Robj_interface_RJiLUPathIndex[] getLUPathIndex(Robj_interface_RJiPortIndex[] objRJiPortIndex)
			throws RemoteException, SANRmiException;

	/**
	 * Takes the same port index array as getLUPathIndex, but returns host group details.
	 */
	public Robj_interface_RJiHostGroupInfoDetail[] getHostGroupInfoDetail(Robj_interface_RJiPortIndex[] objRJiPortIndex)
			throws RemoteException, SANRmiException;

	/**
	 * Uses the same device parameter object type as getPGIndex.
	 */
	public Robj_interface_CVSgetPGEncryptionInfoEx[] getPGEncryptionInfoEx(
			Robj_interface_RJSetGettingParamDeviceEx objRJSetGetParamDeviceEx) throws RemoteException, SANRmiException;

	public Robj_interface_RJiPGIndex[] getPGIndex(Robj_interface_RJSetGettingParamDeviceEx objRJSetGetParamDeviceEx)
			throws RemoteException, SANRmiException;

	/**
	 * Takes an array of VDEV indexes and returns one detail array for them.
	 */
	public Robj_interface_RJiVDEVInfoDetail[] getVDEVInfoDetail(Robj_interface_RJiVDEVIndex[] objRJiVDEVIndex)
			throws RemoteException, SANRmiException;

	/**
	 * Unlike the other getters here, this returns a single object rather than an array.
	 */
	public Robj_interface_DKCgetPDEVInfo2 getPDEVInfo2() throws RemoteException, SANRmiException;

}
