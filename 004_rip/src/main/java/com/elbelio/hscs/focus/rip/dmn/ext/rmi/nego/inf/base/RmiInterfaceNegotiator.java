/*
 * Opens an RMI session with a storage system and hands out per-feature adapters that share one
 * remote object. init finds the registry, resolves the control object's bind name (through a
 * key-value negotiator for series with an MApp, from a constant otherwise), logs in through
 * checkLicenseSx, looks up the session's remote object under the bind name the login returned, and
 * then builds every adapter. Until init gets that far the adapter getters and getRmiObj return
 * null; getVendorType is the one accessor that runs init by itself when no login session is held.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.base;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.base.model.VendorType;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.AccessInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiUtils;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.StorageInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.IRmiInterfaceParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.control.parser.RmiInterfaceCheckLicenseSxParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceCheckRet;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.base.RmiNegotiatorBase;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceBasicInfoAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceCacheAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceControlAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceLicenseKeyAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceLunManagerAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceNegotiator;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceResourceGroupAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceUniversalReplicatorAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceUserAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ex.RmiExUniversalReplicatorAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.kv.base.RmiKeyValueNegotiator;

import java.rmi.Remote;
import java.rmi.registry.Registry;
import java.util.List;

import lanvivan.common.RCobj_interface_CheckRet;
import lanvivan.serverux.data.RmiControlObj;

/**
 * RMIのInterface群をハンドルするNegotiator
 */
public class RmiInterfaceNegotiator extends RmiNegotiatorBase
		implements IRmiInterfaceNegotiator {

	/**
	 * 初期化したかどうか
	 */
	private boolean hasInitialized = false;

	/**
	 * Per-feature adapters, all assigned together by setupAdapter and all bound to the same
	 * rmiObj; they stay null until init reaches that step.
	 */
	protected IRmiInterfaceLunManagerAdapter lunManagerAdapter;
	protected IRmiInterfaceControlAdapter controlAdapter;
	protected IRmiInterfaceBasicInfoAdapter basicInfoAdapter;
	protected IRmiInterfaceLicenseKeyAdapter licenseKeyAdapter;
	protected IRmiInterfaceResourceGroupAdapter resourceGroupAdapter;
	protected IRmiInterfaceUserAdapter userAdapter;
	protected IRmiInterfaceCacheAdapter cacheAdapter;
	protected IRmiInterfaceUniversalReplicatorAdapter universalReplicatorAdapter;

	/**
	 * Session-side remote object, found under the bind name returned by the license check; it is
	 * assigned before setupAdapter runs so each factory receives the real object rather than null.
	 */
	private Remote rmiObj;

	/**
	 * ログインセッション
	 */
	private RmiInterfaceCheckRet loginSession;

	/**
	 * コンストラクタ
	 * 
	 * @param env
	 * @param rmiConstants
	 * @param series
	 * @param access
	 * @param storage
	 */
	public RmiInterfaceNegotiator(
			RmiApiEnv env, RmiConstants rmiConstants, StorageSeries series,
			AccessInfo access, StorageInfo storage) {

		super(env, rmiConstants, series, access, storage);
	}

	/**
	 * 各種設定を行う(checkRetを取得し、ログインセッションを保持するなど)
	 * 
	 * @throws RmiInvocationException
	 */
	public void init() throws RmiInvocationException {

		// Repeat calls return at once; because the flag is set only as the last step, an exception
		// anywhere in init leaves it false and the next call starts over from the registry.
		if (hasInitialized) {
			return;
		}

		// Registryの取得
		Registry registry = RmiUtils.getRegistry(access.getHostName(),
				access.getRmiPort(), series);

		// ControlのbindNameを取得
		String rmiCtrlObjBindName = getRmiControlObjBindName();

		// RmiControlObjの取得
		RmiControlObj rmiCtrlObj = lookupRmiControlObj(registry,
				rmiCtrlObjBindName);

		// RMIコントロールAdapterの初期化
		// rmiObjを利用するメソッドは利用しないためnullを入れておく
		RmiInterfaceControlAdapter controlAdapterForInit = new RmiInterfaceControlAdapter(
				env, rmiConstants, rmiCtrlObj, null);

		// ベンダタイプ
		int vendorId = access.getVendorId();
		// A vendor id of -1 in AccessInfo is replaced by the environment's value; for example -1
		// with an environment id of 2 sends 2, while any other access value, even 0, is sent
		// unchanged.
		if (-1 == vendorId) {
			vendorId = env.getVendorId();
		}

		// 監査ログ表示用ユーザ名
		String userNameForAudit = env.getUserNameForAudit();

		// RmiObjのBindNameを取得
		RCobj_interface_CheckRet checkRet = (RCobj_interface_CheckRet) controlAdapterForInit
				.checkLicenseSx(access.getUserId(), access.getUserPassword(),
						vendorId, "", // クライアントIPは指定しない
						userNameForAudit);
		// The login result must be an RCobj_interface_CheckRet or the cast fails; its bind name
		// locates rmiObj, and setupAdapter must follow that lookup because each factory reads the
		// rmiObj field.
		String rmiObjBindName = checkRet.getStrRegBindName();

		// RmiObjの取得
		rmiObj = lookupRmiObj(registry, rmiObjBindName);

		// Adapterを設定
		setupAdapter(rmiCtrlObj);

		// checkRetからログインセッションを生成
		parseCheckRet(checkRet);

		// Reached only after login, lookup, adapter setup and session parsing have all succeeded.
		hasInitialized = true;
	}

	/**
	 * Adapterを設定する
	 * 
	 * @param rmiCtrlObj
	 */
	private void setupAdapter(RmiControlObj rmiCtrlObj) {

		// RMIコントロールAdapterの初期化
		controlAdapter = RmiInterfaceControlAdapterFactory
				.createInstance(series, env, rmiConstants, rmiCtrlObj, rmiObj);

		// RMI基本情報Adapterの初期化
		basicInfoAdapter = RmiInterfaceBasicInfoAdapterFactory.createInstance(
				series, env, rmiConstants, rmiObj);

		// RMIライセンス機能Adapterの初期化
		licenseKeyAdapter = RmiInterfaceLicenseKeyAdapterFactory
				.createInstance(series, env, rmiConstants, rmiObj);

		// RMI LUNマネージャAdapterの初期化
		lunManagerAdapter = RmiInterfaceLunManagerAdapterFactory
				.createInstance(series, env, rmiConstants, rmiObj);

		// RMIリソースグループAdapterの初期化
		resourceGroupAdapter = RmiInterfaceResourceGroupAdapterFactory
				.createInstance(series, env, rmiConstants, rmiObj);

		// RMIユーザーAdapterの初期化
		userAdapter = RmiInterfaceUserAdapterFactory.createInstance(series,
				env, rmiConstants, rmiObj);

		// RMIキャッシュ情報Adapterの初期化
		cacheAdapter = RmiInterfaceCacheAdapterFactory.createInstance(series,
				env, rmiConstants, rmiObj);

		// RMI Universal Replicator Adapterの初期化 (the tree has the ex adapter only)
		universalReplicatorAdapter = new RmiExUniversalReplicatorAdapter(env,
				rmiConstants, rmiObj);
	}

	/**
	 * 接続先STの状況から、ControlObjのBindNameを取得する。
	 * 
	 * @return
	 * @throws RmiInvocationException
	 */
	private String getRmiControlObjBindName()
			throws RmiInvocationException {

		String rmiCtrlObjBindName = null;

		// MAppを持つシリーズ
		if (series.hasMApp()) {
			// 簡易Negotiatorを生成してControlObjのBindNameを取得してもらう
			RmiKeyValueNegotiator rmiKvNegotiator = new RmiKeyValueNegotiator(
					env, rmiConstants, series, access, null);
			// The helper negotiator gets null in place of storage information and is initialised
			// before the lookup; this negotiator's own serial number and model number are passed
			// at the query instead.
			rmiKvNegotiator.init();

			rmiCtrlObjBindName = rmiKvNegotiator.getRmiControlObjBindName(
					storage.getSerialNumber(), storage.getModel()
							.getModelNumber());
		}
		// MAppを持たないシリーズ
		else {
			// Series without an MApp use one fixed bind name from RmiConstants, independent of the
			// storage's serial number or model.
			rmiCtrlObjBindName = rmiConstants.getRmiServerBindName();
		}

		return rmiCtrlObjBindName;
	}

	/**
	 * RmiControlObjを取得し返す
	 * 
	 * @param registry
	 * @param bindName
	 * @return
	 * @throws RmiInvocationException
	 */
	private RmiControlObj lookupRmiControlObj(Registry registry,
			String bindName) throws RmiInvocationException {

		// The lookup result is cast to RmiControlObj, so a registry entry of another type raises
		// ClassCastException rather than RmiInvocationException.
		return (RmiControlObj) lookupRemoteObj(registry, bindName);
	}

	/**
	 * RmiObjを取得し返す
	 * 
	 * @param registry
	 * @param bindName
	 * @return
	 * @throws RmiInvocationException
	 */
	private Remote lookupRmiObj(Registry registry, String bindName)
			throws RmiInvocationException {

		Remote rmiObj = null;

		// MApp series resolve rmiObj through the registry obtained in init; other series resolve
		// it from the bind name alone, and the registry is not passed.
		if (series.hasMApp()) {
			rmiObj = lookupRemoteObj(registry, bindName);
		} else {
			// Registryを使わずbindNameのみで取得する
			rmiObj = lookupRemoteObj(bindName);
		}

		return rmiObj;
	}

	/**
	 * Repeats the first three steps of init without logging in and discards the control object, so
	 * the caller learns only whether the lookups complete or throw; no field is changed.
	 */
	public void lookupRmiServer() throws RmiInvocationException {

		// Registryの取得
		Registry registry = RmiUtils.getRegistry(access.getHostName(),
				access.getRmiPort(), series);

		// ControlのbindNameを取得
		String rmiControlObjName = getRmiControlObjBindName();

		// RmiControlObjの取得
		lookupRmiControlObj(registry, rmiControlObjName);
	}

	public boolean hasInitialized() {
		return hasInitialized;
	}

	/**
	 * Getters return the field as is: null before init has reached setupAdapter, and the same
	 * instances on every later call.
	 */
	@Override
	public IRmiInterfaceLunManagerAdapter getLunManagerAdapter() {
		return lunManagerAdapter;
	}

	@Override
	public IRmiInterfaceControlAdapter getControlAdapter() {
		return controlAdapter;
	}

	@Override
	public IRmiInterfaceBasicInfoAdapter getBasicInfoAdapter() {
		return basicInfoAdapter;
	}

	@Override
	public IRmiInterfaceLicenseKeyAdapter getLicenseKeyAdapter() {
		return licenseKeyAdapter;
	}

	@Override
	public IRmiInterfaceResourceGroupAdapter getResourceGroupAdapter() {
		return resourceGroupAdapter;
	}

	@Override
	public IRmiInterfaceUserAdapter getUserAdapter() {
		return userAdapter;
	}

	@Override
	public IRmiInterfaceCacheAdapter getCacheAdapter() {
		return cacheAdapter;
	}

	@Override
	public IRmiInterfaceUniversalReplicatorAdapter getUniversalReplicatorAdapter() {
		// Always an RmiExUniversalReplicatorAdapter whatever the series, unlike the factory-built
		// adapters.
		return universalReplicatorAdapter;
	}

	public Remote getRmiObj() {
		return rmiObj;
	}

	/**
	 * checkRetをパースして、ログインセッションを生成
	 * 
	 * @param checkRet
	 */
	private void parseCheckRet(
			RCobj_interface_CheckRet checkRet) {

		// ログインセッションの取得
		IRmiInterfaceParser<RmiInterfaceCheckRet> parser = new RmiInterfaceCheckLicenseSxParser<RmiInterfaceCheckRet>(
				RmiInterfaceCheckRet.class);
		// The parser turns the raw login result into model objects; only the first element becomes
		// the login session, and an empty list makes get(0) throw IndexOutOfBoundsException.
		List<RmiInterfaceCheckRet> modelList = parser.convertToModel(checkRet);
		loginSession = modelList.get(0);
	}

	/**
	 * ベンダーを取得する
	 * 
	 * @return ベンダー
	 * @throws RmiInvocationException
	 */
	public VendorType getVendorType() throws RmiInvocationException {

		// まだログインセッションを取得していない場合
		if (loginSession == null) {
			// 初期化を行う
			init();
		}

		// ベンダを取得して返す
		return loginSession.getVendorType();
	}

}
