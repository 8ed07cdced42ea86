package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiInterfaceMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;

/**
 * 個別メソッド方式（{@link RmiInterfaceSequenceType#Particular}）のRMI APIを呼び出すクラスのインターフェース.
 */
public interface IRmiInterfaceCaller {

	/**
	 * メタデータに対応するRMI APIを呼び出します.
	 * @param rmiInterfaceMeta 呼び出すAPIのメタデータ
	 * @param inputData 入力データオブジェクト（なしの場合 null）
	 * @return 出力データオブジェクト
	 * @throws RmiInvocationException RMI呼び出しエラー
	 */
	public Object call(IRmiInterfaceMeta rmiInterfaceMeta, Object inputData) throws RmiInvocationException;
}
