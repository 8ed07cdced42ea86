/*
 * Maps an RMI function type to the caller object for the interface pattern, giving each caller the
 * matching adapter taken from the negotiator. Control gets the control adapter, BasicInfo the
 * basic info adapter and LicenseKey the license key adapter. Framework reaches the default branch,
 * which throws the error that Assert.unsupported returns.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.def.RmiApiFunctionType;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.basic.caller.RmiInterfaceBasicCaller;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.control.caller.RmiInterfaceControlCaller;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.licensekey.caller.RmiInterfaceLicenseKeyCaller;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceNegotiator;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

/**
 * RmiInterfaceCallerFactoryクラスです。
 * RMI-APIインターフェース方式の各機能別のRMI-API呼び出しクラスを生成します。
 */
public class RmiInterfaceCallerFactory {

	/**
	 * インスタンス生成ファクトリ。
	 * @param interfaceNegotiator インターフェースコントロールのネゴシエータ
	 * @param functionType RMI-APIの機能別種別
	 * @return RMI-API呼び出しクラス
	 */
	public static IRmiInterfaceCaller createInstance( IRmiInterfaceNegotiator interfaceNegotiator, RmiApiFunctionType functionType ) {

		IRmiInterfaceCaller	caller = null;

		// The negotiator is asked only for the one adapter that the chosen caller needs.
		switch( functionType ) {
		case Control:
			caller = new RmiInterfaceControlCaller( interfaceNegotiator.getControlAdapter() );
			break;
		case BasicInfo:
			caller = new RmiInterfaceBasicCaller( interfaceNegotiator.getBasicInfoAdapter() );
			break;
		case LicenseKey:
			caller = new RmiInterfaceLicenseKeyCaller( interfaceNegotiator.getLicenseKeyAdapter() );
			break;
		case UserManagement:
			Assert.unsupported();
			break;
		default:
			throw Assert.unsupported();
		}

		return caller;
	}
}
