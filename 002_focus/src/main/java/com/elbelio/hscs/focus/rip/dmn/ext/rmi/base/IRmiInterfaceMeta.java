package com.elbelio.hscs.focus.rip.dmn.ext.rmi.base;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceCategory;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceSequenceType;

/**
 * Interface方式のRMI APIのメタデータ.<br>
 * 交信シーケンス（ファクトリーメソッドか個別メソッドか）、API分類（取得か設定か）、クラスIDを持ちます.
 */
public interface IRmiInterfaceMeta extends IRmiApiMeta {

	/**
	 * RMI交信シーケンスタイプを取得します.
	 * @return シーケンスタイプ
	 */
	public RmiInterfaceSequenceType getSequenceType();

	/**
	 * API分類を取得します.
	 * @return API分類
	 */
	public RmiInterfaceCategory getCategory();

	/**
	 * RMI I/F クラスIDを取得します.
	 * @return クラスID（持たない場合 null）
	 */
	public IRmiInterfaceClassId getClassId();
}
