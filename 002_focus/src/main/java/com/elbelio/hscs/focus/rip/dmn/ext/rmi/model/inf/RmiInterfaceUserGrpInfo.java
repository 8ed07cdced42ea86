/*
 * Carries one user group: its name, roles, two bitmaps and two flags, each stored exactly as its
 * setter receives it.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;

import java.util.BitSet;

/**
 * ユーザグループ情報（ACCgetUserGrpInfo の出力）.
 */
public class RmiInterfaceUserGrpInfo extends RmiDataModel {

	/** ユーザグループ名 */
	private String groupName;
	/** ロール名 */
	private String[] role;
	/** 権限のビットマップ */
	private BitSet authBit;
	/** リソースグループのビットマップ */
	private BitSet rscGrpBit;
	/** 全リソースグループを持つか否か */
	private boolean allRscGrp;
	/** ビルトインのユーザグループか否か */
	private boolean builtin;


	/* ============================== *
	 		Getter/Setter
	 * ============================== */
	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	/**
	 * The role array is returned as is, so changing an element through the getter changes this
	 * object.
	 */
	public String[] getRole() {
		return role;
	}

	public void setRole(String[] role) {
		this.role = role;
	}

	/**
	 * Both BitSets are shared, not copied; setting or clearing bits on a returned set alters this
	 * group's bitmap.
	 */
	public BitSet getAuthBit() {
		return authBit;
	}

	public void setAuthBit(BitSet authBit) {
		this.authBit = authBit;
	}

	public BitSet getRscGrpBit() {
		return rscGrpBit;
	}

	public void setRscGrpBit(BitSet rscGrpBit) {
		this.rscGrpBit = rscGrpBit;
	}

	public boolean isAllRscGrp() {
		return allRscGrp;
	}

	public void setAllRscGrp(boolean allRscGrp) {
		this.allRscGrp = allRscGrp;
	}

	public boolean isBuiltin() {
		return builtin;
	}

	public void setBuiltin(boolean builtin) {
		this.builtin = builtin;
	}
}
