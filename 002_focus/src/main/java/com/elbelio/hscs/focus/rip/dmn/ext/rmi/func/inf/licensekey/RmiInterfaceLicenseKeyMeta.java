/*
 * Describes each license-key RMI call so the generic interface-pattern code can choose how to run
 * it. Every constant reports the Interface pattern, the LicenseKey function type and the Factory
 * sequence; only the category and the class id differ per constant. The class id points to the
 * RmiInterfaceLicenseKeyClassId constant that holds the object ids.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.licensekey;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiInterfaceMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.def.RmiApiFunctionType;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.def.RmiApiPattern;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceCategory;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceSequenceType;

/**
 * ライセンスキー機能のRMI I/F メタデータ列挙体.<br>
 * ライセンスキーのアダプタは個別メソッドを持たないため、すべてファクトリーメソッド方式です.
 */
public enum RmiInterfaceLicenseKeyMeta implements IRmiInterfaceMeta {

	/** プログラムプロダクトごとのライセンスのインストール状態の取得 */
	GetKeyLicenseStatus(RmiInterfaceCategory.Get, RmiInterfaceLicenseKeyClassId.GetKeyLicenseStatus);

	/** API分類 */
	private RmiInterfaceCategory category;
	/** RMI I/F クラスID列挙体 */
	private RmiInterfaceLicenseKeyClassId classId;

	/**
	 * Both values come from the constant declaration, and neither is checked for null.
	 */
	private RmiInterfaceLicenseKeyMeta(RmiInterfaceCategory category, RmiInterfaceLicenseKeyClassId classId) {
		this.category = category;
		this.classId = classId;
	}

	@Override
	public RmiApiPattern getApiPattern() {
		return RmiApiPattern.Interface;
	}

	@Override
	public RmiApiFunctionType getFunctionType() {
		return RmiApiFunctionType.LicenseKey;
	}

	@Override
	public RmiInterfaceSequenceType getSequenceType() {
		// Factory for every constant, which matches RmiInterfaceLicenseKeyCaller rejecting every
		// meta with an unsupported error; a constant reporting Particular would reach that error.
		return RmiInterfaceSequenceType.Factory;
	}

	@Override
	public RmiInterfaceCategory getCategory() {
		return category;
	}

	@Override
	public RmiInterfaceLicenseKeyClassId getClassId() {
		// The return type is the concrete enum, so callers that need its ids do not have to cast.
		return classId;
	}
}
