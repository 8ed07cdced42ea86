package com.elbelio.hscs.focus.rip.dmn.ext.rmi.base;

/**
 * Interface方式のRMI APIで生成するオブジェクトのクラスID.<br>
 * 値 -1 は「該当なし」を表します.
 */
public interface IRmiInterfaceClassId {

	/**
	 * IF入力オブジェクトのクラスIDを取得します.
	 * @return IF入力 クラスID（なしの場合 -1）
	 */
	public int getInputIFClassId();

	/**
	 * 入力データオブジェクトのクラスIDを取得します.
	 * @return 入力データ クラスID（なしの場合 -1）
	 */
	public int getInputDataClassId();

	/**
	 * データオブジェクト生成にクローンメーカーを使うか否か.
	 * @return true:使う / false:使わない
	 */
	public boolean needsCloneMaker();
}
