/*
 * Serves as both input and output of the user account calls, so which fields matter depends on the
 * call; fields a call leaves out keep their defaults of null, 0 or false.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;

/**
 * ユーザ情報（ACCgetUserInfo の出力、ACCAddUserInfo / ACCChangeUserInfo / ACCDeleteUserInfo の入力）.
 */
public class RmiInterfaceUserInfo extends RmiDataModel {

	/** ユーザ名 */
	private String userName;
	/** パスワード */
	private String password;
	/** 認証方式（1:パスワード認証, 2:パスワードなし） */
	private int authPattern;
	/** 所属するユーザグループ名 */
	private String[] groupName;
	/** アカウントが有効か否か */
	private boolean enable;
	/** ビルトインユーザか否か */
	private boolean builtin;
	/** ユーザグループの変更操作（ACCChangeUserInfo 用） */
	private int operation;


	/* ============================== *
	 		Getter/Setter
	 * ============================== */
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getAuthPattern() {
		return authPattern;
	}

	/**
	 * authPattern stays 0 until set, which is neither of the two values listed on its field.
	 */
	public void setAuthPattern(int authPattern) {
		this.authPattern = authPattern;
	}

	public String[] getGroupName() {
		return groupName;
	}

	/**
	 * The group name array is stored and returned by reference, with no copy.
	 */
	public void setGroupName(String[] groupName) {
		this.groupName = groupName;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public boolean isBuiltin() {
		return builtin;
	}

	public void setBuiltin(boolean builtin) {
		this.builtin = builtin;
	}

	public int getOperation() {
		return operation;
	}

	/**
	 * operation defaults to 0 and is stored without any check.
	 */
	public void setOperation(int operation) {
		this.operation = operation;
	}
}
