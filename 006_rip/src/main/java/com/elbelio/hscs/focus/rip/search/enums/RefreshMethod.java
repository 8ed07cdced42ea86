package com.elbelio.hscs.focus.rip.search.enums;

/**
 * 全体更新で追加カラムの情報を取得する方法
 */
public enum RefreshMethod {
	/** RAID Managerから取得する */
	RM,
	/** RMIから取得する */
	RMI;
}
