/*
 * Chooses the parser for an interface-pattern API by the function type that its meta reports. It
 * narrows the meta to the enum class of that function area and passes it, with the model type, to
 * that area's own parser factory. Control, BasicInfo, LicenseKey and UserManagement are routed
 * this way. Framework reaches the default branch, which throws the error that Assert.unsupported
 * returns.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiInterfaceMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.basic.RmiInterfaceBasicMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.basic.parser.RmiInterfaceBasicParserFactory;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.control.RmiInterfaceControlMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.control.parser.RmiInterfaceControlParserFactory;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.licensekey.RmiInterfaceLicenseKeyMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.licensekey.parser.RmiInterfaceLicenseKeyParserFactory;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.user.RmiInterfaceUserMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.user.parser.RmiInterfaceUserParserFactory;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

/**
 * RmiInterfaceParserFactoryクラスです。
 * RMI-APIインターフェース方式の各機能別のRMIパーサーを生成します。
 */
public class RmiInterfaceParserFactory {

	/**
	 * インスタンス生成ファクトリ。
	 * @param rmiMeta RMI-APIメタ情報
	 * @param modelType データモデルの型（クラス）
	 * @return RMIパーサー
	 */
	@SuppressWarnings("unchecked")
	public static <E extends RmiDataModel> IRmiInterfaceParser<E> createInstance( IRmiInterfaceMeta rmiMeta, Class<E> modelType ) {

		IRmiInterfaceParser<E> parser = null;

		// Each cast relies on the meta's class agreeing with its function type.
		// RmiInterfaceBasicMeta, for instance, always reports BasicInfo, so it lands in the
		// BasicInfo branch and its cast succeeds. A meta that reports the type of another area
		// would throw ClassCastException.
		switch( rmiMeta.getFunctionType() ) {
		case Control:
			RmiInterfaceControlMeta controlMeta = (RmiInterfaceControlMeta) rmiMeta;
			parser = RmiInterfaceControlParserFactory.createInstance(controlMeta, modelType);
			break;
		case BasicInfo:
			RmiInterfaceBasicMeta basicMeta = (RmiInterfaceBasicMeta) rmiMeta;
			parser = RmiInterfaceBasicParserFactory.createInstance(basicMeta, modelType);
			break;
		case LicenseKey:
			RmiInterfaceLicenseKeyMeta licenseKeyMeta = (RmiInterfaceLicenseKeyMeta) rmiMeta;
			parser = RmiInterfaceLicenseKeyParserFactory.createInstance(licenseKeyMeta, modelType);
			break;
		case UserManagement:
			RmiInterfaceUserMeta userMeta = (RmiInterfaceUserMeta) rmiMeta;
			parser = RmiInterfaceUserParserFactory.createInstance(userMeta, modelType);
			break;
		default:
			throw Assert.unsupported();
		}

		return parser;
	}
}
