/*
 * Describes the user-management RMI calls of the interface pattern. Every constant reports the
 * Interface pattern, the UserManagement function type and the Factory sequence. The two reads are
 * in the Get category; add, change and delete are in Set. Each constant links to the
 * RmiInterfaceUserClassId of the same name, where only the Set entries also name an input data
 * class id.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.user;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiInterfaceMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.def.RmiApiFunctionType;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.def.RmiApiPattern;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceCategory;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceSequenceType;

/**
 * ユーザ管理のRMI I/F メタデータ列挙体.<br>
 * ユーザ管理には個別メソッドの呼び出しクラスが無いため、すべてファクトリーメソッド方式です.
 */
public enum RmiInterfaceUserMeta implements IRmiInterfaceMeta {

	/** ACCgetUserInfo */
	ACCgetUserInfo(RmiInterfaceCategory.Get, RmiInterfaceUserClassId.ACCgetUserInfo),
	/** ACCgetUserGrpInfo */
	ACCgetUserGrpInfo(RmiInterfaceCategory.Get, RmiInterfaceUserClassId.ACCgetUserGrpInfo),
	/** ACCAddUserInfo */
	ACCAddUserInfo(RmiInterfaceCategory.Set, RmiInterfaceUserClassId.ACCAddUserInfo),
	/** ACCChangeUserInfo */
	ACCChangeUserInfo(RmiInterfaceCategory.Set, RmiInterfaceUserClassId.ACCChangeUserInfo),
	/** ACCDeleteUserInfo */
	ACCDeleteUserInfo(RmiInterfaceCategory.Set, RmiInterfaceUserClassId.ACCDeleteUserInfo);

	/** API分類 */
	private RmiInterfaceCategory category;
	/** RMI I/F クラスID列挙体 */
	private RmiInterfaceUserClassId classId;

	/**
	 * コンストラクタ.<br>
	 * @param category API分類
	 * @param classId RMI I/F クラスID列挙体
	 */
	private RmiInterfaceUserMeta(RmiInterfaceCategory category, RmiInterfaceUserClassId classId) {
		// Neither value is checked for null; each declared constant supplies both.
		this.category = category;
		this.classId = classId;
	}

	@Override
	public RmiApiPattern getApiPattern() {
		return RmiApiPattern.Interface;
	}

	@Override
	public RmiApiFunctionType getFunctionType() {
		return RmiApiFunctionType.UserManagement;
	}

	@Override
	public RmiInterfaceSequenceType getSequenceType() {
		// Fixed for all constants, whatever their category; only the category and the class id
		// differ per constant.
		return RmiInterfaceSequenceType.Factory;
	}

	@Override
	public RmiInterfaceCategory getCategory() {
		// Get for ACCgetUserInfo and ACCgetUserGrpInfo, Set for the add, change and delete calls.
		return category;
	}

	@Override
	public RmiInterfaceUserClassId getClassId() {
		// Returns the concrete enum so its input data class id can be read; for both reads that id
		// is -1, which marks no data object.
		return classId;
	}
}
