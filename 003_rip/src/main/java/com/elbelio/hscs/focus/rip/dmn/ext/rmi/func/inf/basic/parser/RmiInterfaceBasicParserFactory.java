/*
 * Chooses the parser class for a basic-information metadata constant and builds it with the
 * requested model type. Every constant of the metadata enum has a case here. The default branch is
 * therefore hit only by a constant added to the enum without a matching case. A null constant
 * makes the switch throw NullPointerException.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.basic.parser;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.IRmiInterfaceParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.basic.RmiInterfaceBasicMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

/**
 * インターフェース基本情報用のRMIパーサー インスタンスを生成するファクトリークラス.<br>
 * 
 *
 */
public class RmiInterfaceBasicParserFactory {

	/**
	 * RMI用インターフェース基本情報Parseインスタンスを生成する.<br>
	 * 
	 * @param basicMeta インターフェース基本情報のRMI I/F メタデータ列挙体
	 * @param modelType 戻り値であるインターフェース基本情報のデータモデルクラス
	 * @return 生成したパーサー
	 */
	@SuppressWarnings("unchecked")
	public static <E extends RmiDataModel> IRmiInterfaceParser<E> createInstance(RmiInterfaceBasicMeta basicMeta, Class<E> modelType) {
		IRmiInterfaceParser<E> parser = null;
		switch (basicMeta) {
			case GetLDKCIndex:
				parser = new RmiInterfaceGetLdkcIndexParser<E>(modelType);
				break;

			case GetLDEVIndex:
				parser = new RmiInterfaceGetLdevIndexParser<E>(modelType);
				break;

			case RJiLDEVInfoDetail:
				parser = new RmiInterfaceLDEVInfoDetailParser<E>(modelType);
				break;

			case GetPGIndex:
				parser = new RmiInterfaceGetPgIndexParser<E>(modelType);
				break;

			case GetVDEVInfoDetail:
				// This parser extends a base typed to its own concrete model rather than E, so an
				// unchecked cast adapts it; the method's SuppressWarnings covers the cast.
				parser = (IRmiInterfaceParser<E>) new RmiInterfaceGetVdevInfoDetailParser<E>(modelType);
				break;

			// ポート情報Getのパーサー
			case GetPortInfoDetail:
				parser = (IRmiInterfaceParser<E>) new RmiInterfaceGetPortInfoDetailParser<E>(modelType);
				break;

			case GetPortAttributeInfoDetail:
				parser = new RmiInterfaceGetPortAttributeParser<E>(modelType);
				break;

			case GetLUPathIndex:
				parser = new RmiInterfaceGetLUPathIndexParser<E>(modelType);
				break;

			case GetHostGroupInfoDetail:
				parser = new RmiInterfaceGetHostGroupInfoDetailParser<E>(modelType);
				break;

			case GetSubsystemInfoEx:
				parser = new RmiInterfaceGetSubsystemInfoExParser<E>(modelType);
				break;

			case GetFcoePortInfo:
				parser = new RmiInterfaceGetFcoePortInfoParser<E>(modelType);
				break;

			case RJiPGInfoDetail:
				parser = (IRmiInterfaceParser<E>) new RmiInterfacePGInfoDetailParser<E>(modelType);
				break;

			case GetPGEncryptionInfoEx:
				parser = new RmiInterfaceGetPgEncriptionInfoExParser<E>(modelType);
				break;

			case GetPDEVInfo2:
				parser = new RmiInterfaceGetPdevInfo2Parser<E>(modelType);
				break;

			case MNTgetSsdDriveInfo:
				// The SSD parser is not generic and accepts any RmiDataModel subclass, so it is
				// built without a type argument and cast to the caller's E.
				parser = (IRmiInterfaceParser<E>) new RmiInterfaceSsdDriveInfoParser(modelType);
				break;

			default:
				throw Assert.unsupported();
		}

		return parser;
	}
}
