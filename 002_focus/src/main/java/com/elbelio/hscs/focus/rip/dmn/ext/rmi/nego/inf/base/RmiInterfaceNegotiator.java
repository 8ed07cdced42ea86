/*
 * Connects to a storage system's RMI server and builds the four interface adapters that callers
 * reach through the getters. init works in a fixed order: it resolves the control-object bind
 * name, looks up the control object, logs in through a temporary control adapter to learn the
 * interface object's bind name, looks that object up, then creates the adapters and keeps the
 * parsed login result. A package-local factory picks each adapter by storage series, and all four
 * share the interface object held in rmiObj. Until init succeeds, the adapter getters and
 * getRmiObj return null, while getVendorType runs init itself when no login result is held yet.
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
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceControlAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceLicenseKeyAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceNegotiator;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceUserAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.kv.base.RmiKeyValueNegotiator;

import java.rmi.Remote;
import java.rmi.registry.Registry;
import java.util.List;

import lanvivan.common.RCobj_interface_CheckRet;
import lanvivan.serverux.data.RmiControlObj;

/**
 * rmi固有Negotiaotorクラス。
 *
 */
public abstract class RmiInterfaceNegotiator extends RmiNegotiatorBase implements
		IRmiInterfaceNegotiator {

	/** Control Adapter */
	protected IRmiInterfaceControlAdapter controlAdapter;
	/** BasicInfo Adapter */
	protected IRmiInterfaceBasicInfoAdapter basicInfoAdapter;
	/** LicenseKey Adapter */
	protected IRmiInterfaceLicenseKeyAdapter licenseKeyAdapter;
	/** User Adapter */
	protected IRmiInterfaceUserAdapter userAdapter;

	/** RMIオブジェクト(I/F単位) */
	private Remote rmiObj;
	/** checkLicenseSxから復元したログイン情報 */
	private RmiInterfaceCheckRet loginSession;

	/**
	 * コンストラクタ。
	 *
	 * @param env RMI接続環境
	 * @param rmiConstants RMI定数
	 * @param series ストレージシリーズ
	 * @param access アクセス情報
	 * @param storage ストレージ情報
	 */
	public RmiInterfaceNegotiator(RmiApiEnv env,
			RmiConstants rmiConstants, StorageSeries series,
			AccessInfo access, StorageInfo storage) {
		super(env, rmiConstants, series, access, storage);
	}

	/**
	 * 初期化。
	 *
	 * <p>
	 * Negotiaotor生成時に必要な初期化処理を行う。
	 * @throws RmiInvocationException RMI invocation failure.
	 */
	public void init() throws RmiInvocationException {
		// RMIレジストリ取得
		Registry registry = RmiUtils.getRegistry(access.getHostName(), access.getRmiPort(), series);
		// RMIコントロールオブジェクトバインド名取得
		String rmiCtrlObjBindName = getRmiControlObjBindName();
		// RMIコントロールオブジェクト取得
		RmiControlObj rmiCtrlObj = lookupRmiControlObj(registry,
				rmiCtrlObjBindName);

		// 仮Anapterの生成
		RmiInterfaceControlAdapter controlAdapterForInit = new RmiInterfaceControlAdapter(
				env, rmiConstants, rmiCtrlObj, null);
		// アクセス情報定義
		int vendorId = access.getVendorId();
		// An access vendor id of -1 is replaced by the environment's vendor id before login.
		if (-1 == vendorId) {
			vendorId = env.getVendorId();
		}

		// ログインセッション情報取得
		String userNameForAudit = env.getUserNameForAudit();
		// The temporary adapter is built with a null interface object because that object's bind
		// name is only known from this login reply; the reply is cast to the library's
		// check-result type.
		lanvivan.common.RCobj_interface_CheckRet checkRet = (RCobj_interface_CheckRet) controlAdapterForInit
				.checkLicenseSx(access.getUserId(),
						access.getUserPassword(), vendorId, "", userNameForAudit);

		// ログイン情報復元
		String rmiObjBindName = checkRet.getStrRegBindName();
		// rmiObj must be set before setupAdapter, because every factory receives this field;
		// swapping the two calls would give all adapters a null interface object.
		rmiObj = lookupRmiObj(registry, rmiObjBindName);

		// Adapterの生成
		setupAdapter(rmiCtrlObj);
		// ログインセッション情報解析
		parseCheckRet(checkRet);
	}

	/**
	 * Adapter生成。
	 *
	 * @param rmiCtrlObj RMIコントロールオブジェクト
	 */
	private void setupAdapter(RmiControlObj rmiCtrlObj) {
		// ControlAdapter
		controlAdapter = RmiInterfaceControlAdapterFactory
				.createInstance(series, env, rmiConstants, rmiCtrlObj,
						rmiObj);

		// BasicInfoAdapter
		basicInfoAdapter = RmiInterfaceBasicInfoAdapterFactory
				.createInstance(series, env, rmiConstants, rmiObj);

		// LicenseKeyAdapter
		licenseKeyAdapter = RmiInterfaceLicenseKeyAdapterFactory
				.createInstance(series, env, rmiConstants, rmiObj);

		// UserAdapter
		userAdapter = RmiInterfaceUserAdapterFactory.createInstance(series, env,
				rmiConstants, rmiObj);
	}

	/**
	 * RMIコントロールオブジェクトバインド名取得。
	 *
	 * 複数筐体の場合はkv（SN）を使用して機種にあったバインド名を取得し、
	 * 単一筐体の場合はデフォルトバインド名を取得する。
	 *
	 * @return RMIコントロールオブジェクトバインド名
	 * @throws RmiInvocationException RMIコールが失敗した場合
	 */
	private String getRmiControlObjBindName() throws RmiInvocationException {
		String rmiCtrlObjBindName = null;
		// When hasMApp is true, the name comes from a key-value negotiator that is given the
		// storage serial number and model number; otherwise the fixed server bind name from the
		// constants is used.
		if (series.hasMApp()) {
			// 複数筐体の場合
			// KVのバインド名を取得（GetKvobjBindName）し、kv（SN）から機種に合ったバインド名を取得。
			RmiKeyValueNegotiator rmiKvNegotiator = new RmiKeyValueNegotiator(
					env, rmiConstants, series, access, null);
			// The key-value negotiator must be initialised before it can resolve a bind name.
			rmiKvNegotiator.init();
			rmiCtrlObjBindName = rmiKvNegotiator.getRmiControlObjBindName(
					storage.getSerialNumber(), storage.getModel().getModelNumber());
		} else {
			// 単一筐体の場合
			rmiCtrlObjBindName = rmiConstants.getRmiServerBindName();
		}
		return rmiCtrlObjBindName;
	}

	/**
	 * RMIコントロールオブジェクト取得。
	 *
	 * @param registry RMIレジストリ
	 * @param bindName バインド名
	 * @return RMIコントロールオブジェクト
	 * @throws RmiInvocationException RMIコールが失敗した場合
	 */
	private RmiControlObj lookupRmiControlObj(Registry registry, String bindName)
			throws RmiInvocationException {
		return (RmiControlObj) lookupRemoteObj(registry, bindName);
	}

	/**
	 * RMIオブジェクト取得。
	 *
	 * 複数筐体の場合はレジストリからRMIオブジェクトを取得し、
	 * 単一筐体場合はRMIコントロールオブジェクトからRMIオブジェクトを取得する。
	 *
	 * @param registry RMIレジストリ
	 * @param bindName バインド名
	 * @return RMIオブジェクト
	 * @throws RmiInvocationException RMIコールが失敗した場合
	 */
	private Remote lookupRmiObj(Registry registry, String bindName) throws RmiInvocationException {
		// Follows the same hasMApp split as the bind name: those series look the name up in the
		// registry, the others use the base class's one-argument lookup without the registry.
		if (series.hasMApp()) {
			return lookupRemoteObj(registry, bindName);
		}
		return lookupRemoteObj(bindName);
	}

	/**
	 * RMIサーバ取得。
	 *
	 * @throws RmiInvocationException RMIコールが失敗した場合
	 */
	public void lookupRmiServer() throws RmiInvocationException {
		// RMIレジストリ取得
		Registry registry = RmiUtils.getRegistry(access.getHostName(), access.getRmiPort(), series);
		// RMIコントロールオブジェクトバインド名取得
		String rmiControlObjName = getRmiControlObjBindName();
		// The found control object is discarded and no field changes, so this call has an effect
		// only through the exceptions it may throw.
		lookupRmiControlObj(registry, rmiControlObjName);
	}

	/**
	 *
	 * {@inheritDoc}
	 */
	@Override
	public IRmiInterfaceControlAdapter getControlAdapter() {
		// Holds null until init has run, as do the other adapter getters and getRmiObj.
		return controlAdapter;
	}

	/**
	 *
	 * {@inheritDoc}
	 */
	@Override
	public IRmiInterfaceBasicInfoAdapter getBasicInfoAdapter() {
		return basicInfoAdapter;
	}

	/**
	 *
	 * {@inheritDoc}
	 */
	@Override
	public IRmiInterfaceLicenseKeyAdapter getLicenseKeyAdapter() {
		return licenseKeyAdapter;
	}

	/**
	 *
	 * {@inheritDoc}
	 */
	@Override
	public IRmiInterfaceUserAdapter getUserAdapter() {
		return userAdapter;
	}

	/**
	 * RMIオブジェクト取得。
	 * @return RMIオブジェクト
	 */
	public Remote getRmiObj() {
		return rmiObj;
	}

	/**
	 * ログインセッション情報解析。
	 *
	 * @param checkRet ログインセッション情報
	 */
	@SuppressWarnings("unchecked")
	private void parseCheckRet(RCobj_interface_CheckRet checkRet) {
		// The parser turns the raw check result into a list of models, and only the first is kept;
		// an empty list would make get(0) throw IndexOutOfBoundsException.
		IRmiInterfaceParser<RmiInterfaceCheckRet> parser = new RmiInterfaceCheckLicenseSxParser(
				RmiInterfaceCheckRet.class);
		List<RmiInterfaceCheckRet> modelList = parser.convertToModel(checkRet);
		loginSession = modelList.get(0);
	}

	/**
	 * ベンダータイプ取得。
	 *
	 * @return ベンダータイプ
	 * @throws RmiInvocationException RMIコールが失敗した場合
	 */
	public VendorType getVendorType() throws RmiInvocationException {
		// The first call without a stored session runs the full init, which reconnects, logs in
		// and rebuilds every adapter; later calls reuse the stored session.
		if (loginSession == null) {
			init();
		}
		return loginSession.getVendorType();
	}

}
