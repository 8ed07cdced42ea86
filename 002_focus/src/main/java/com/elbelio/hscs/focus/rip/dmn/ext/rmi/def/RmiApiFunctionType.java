package com.elbelio.hscs.focus.rip.dmn.ext.rmi.def;

/**
 * RMI-APIの機能別種別(enum)です。
 *
 */
public enum RmiApiFunctionType {
	/** フレームワーク */
	Framework,
	/** 制御用機能 */
	Control,
	/** 情報参照機能 */
	BasicInfo,
	/** ライセンス機能 */
	LicenseKey,
	/** ユーザー管理機能 */
	UserManagement,;
}
