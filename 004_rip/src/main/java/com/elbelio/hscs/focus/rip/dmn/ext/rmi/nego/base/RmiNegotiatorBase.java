package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.base;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.AccessInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiUtils;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.StorageInfo;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.Registry;

/**
 * RMI通信オブジェクト（ネゴシエータ）の基底クラス.<br>
 * 環境設定、RMI定数、シリーズ、接続情報、ストレージ情報を保持し、リモートオブジェクトの取得を行います.
 */
public abstract class RmiNegotiatorBase {

	/** RMIとの通信用の環境設定 */
	protected RmiApiEnv env;
	/** RMI定数 */
	protected RmiConstants rmiConstants;
	/** ストレージシリーズ */
	protected StorageSeries series;
	/** 接続情報 */
	protected AccessInfo access;
	/** ストレージ情報（Supervisor向けの接続では null） */
	protected StorageInfo storage;

	/**
	 * コンストラクタ.
	 * @param env RMIとの通信用の環境設定
	 * @param rmiConstants RMI定数
	 * @param series ストレージシリーズ
	 * @param access 接続情報
	 * @param storage ストレージ情報
	 */
	public RmiNegotiatorBase(RmiApiEnv env, RmiConstants rmiConstants, StorageSeries series,
			AccessInfo access, StorageInfo storage) {
		// All arguments are stored as given, with no null checks.
		this.env = env;
		this.rmiConstants = rmiConstants;
		this.series = series;
		this.access = access;
		this.storage = storage;
	}

	/**
	 * RMI定数を取得します.
	 * @return RMI定数
	 */
	public RmiConstants getRmiConstants() {
		return rmiConstants;
	}

	/**
	 * 接続情報を取得します.
	 * @return 接続情報
	 */
	public AccessInfo getAccessInfo() {
		return access;
	}

	/**
	 * ストレージ情報を取得します.
	 * @return ストレージ情報（Supervisor向けの接続では null）
	 */
	public StorageInfo getStorageInfo() {
		return storage;
	}

	/**
	 * レジストリからリモートオブジェクトを取得します.
	 * @param registry レジストリ
	 * @param bindName バインド名
	 * @return リモートオブジェクト
	 * @throws RmiInvocationException 取得に失敗した場合
	 */
	protected Remote lookupRemoteObj(Registry registry, String bindName) throws RmiInvocationException {
		// RemoteException and NotBoundException both come out as RmiInvocationException, so
		// callers handle a single exception type.
		try {
			// The result is returned uncast; the caller casts it to the remote interface it
			// expects.
			return registry.lookup(bindName);
		} catch (RemoteException | NotBoundException e) {
			throw RmiUtils.translateToRmiInvocationException(e);
		}
	}

	/**
	 * レジストリを使わず、バインド名（RMI URL）のみでリモートオブジェクトを取得します.
	 * @param bindName バインド名
	 * @return リモートオブジェクト
	 * @throws RmiInvocationException 取得に失敗した場合
	 */
	protected Remote lookupRemoteObj(String bindName) throws RmiInvocationException {
		try {
			// Naming.lookup reads bindName as an RMI URL such as //host:port/name. A malformed one
			// gives MalformedURLException, which is translated like the others.
			return Naming.lookup(bindName);
		} catch (RemoteException | NotBoundException | MalformedURLException e) {
			throw RmiUtils.translateToRmiInvocationException(e);
		}
	}
}
