/*
 * Picks the parser for a license-key meta constant. Only GetKeyLicenseStatus has one, and every
 * other constant ends in an unsupported-assertion error.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.licensekey.parser;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.IRmiInterfaceParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.licensekey.RmiInterfaceLicenseKeyMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

/**
 * ライセンスキー機能のパーサーファクトリクラスです。
 */
public class RmiInterfaceLicenseKeyParserFactory {

	/**
	 * @param licenseKeyMeta インターフェース定義
	 * @param modelType パース後のデータモデルクラス
	 * @return パーサーのインスタンス
	 */
	public static <E extends RmiDataModel> IRmiInterfaceParser<E> createInstance(
			RmiInterfaceLicenseKeyMeta licenseKeyMeta, Class<E> modelType) {
		// A null meta throws NullPointerException here, because a switch on an enum calls
		// ordinal().
		switch (licenseKeyMeta) {
			case GetKeyLicenseStatus:
				return new RmiInterfaceGetKeyLicenseStatusParser<E>(modelType);
			default:
				// No current constant reaches this branch; a constant added to
				// RmiInterfaceLicenseKeyMeta without its own case ends here.
				throw Assert.unsupported();
		}
	}
}
