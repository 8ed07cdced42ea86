package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf;

/**
 * Interface方式のRMI交信シーケンスタイプ.
 */
public enum RmiInterfaceSequenceType {

	/** ファクトリーメソッド方式（IF入力オブジェクトを生成し、取得または設定・コミットする） */
	Factory,

	/** 個別メソッド方式（APIごとのメソッドを直接呼び出す） */
	Particular,
}
