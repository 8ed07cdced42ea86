package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.kv;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.lanvivan.data.SanData;
import com.elbelio.lanvivan.rmi.SanRequest;
import com.elbelio.lanvivan.rmi.SanResponse;

import java.util.List;

/**
 * KeyValueフレームワーク（SanRemote）の呼び出しアダプタ.
 */
public interface IRmiKeyValueFrameworkAdapter {

	/**
	 * データオブジェクトを生成します.
	 * @param dataId データID
	 * @return データオブジェクト
	 * @throws RmiInvocationException RMI呼び出しエラー
	 */
	SanData newData(String dataId) throws RmiInvocationException;

	/**
	 * 利用可能なファンクションの一覧を取得します.
	 * @param generalParameter 一般パラメタ
	 * @return ファンクションIDの一覧
	 * @throws RmiInvocationException RMI呼び出しエラー
	 */
	List<String> functionList(SanData generalParameter) throws RmiInvocationException;

	/**
	 * リクエストを生成します.
	 * @param generalParameter 一般パラメタ
	 * @param functionId ファンクションID
	 * @return リクエスト
	 * @throws RmiInvocationException RMI呼び出しエラー
	 */
	SanRequest newRequest(SanData generalParameter, String functionId) throws RmiInvocationException;

	/**
	 * リクエストを実行します.
	 * @param generalParameter 一般パラメタ
	 * @param sanRequest リクエスト
	 * @return レスポンス
	 * @throws RmiInvocationException RMI呼び出しエラー
	 */
	SanResponse invoke(SanData generalParameter, SanRequest sanRequest) throws RmiInvocationException;
}
