package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiInterfaceClassId;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInterfaceError;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceControlAdapter;

import java.util.List;

/**
 *  データモデルとRMI-API入出力データとの相互変換を表すインターフェースです。
 *
 *  @param <T> 各型のデータモデルクラス
 */
public interface IRmiInterfaceParser<T extends RmiDataModel> {

	/**
	 *	データモデルからRMI-API呼び出し時の入力データオブジェクトに変換して返します。
	 *
	 *	@param classId				クラスID
	 *	@param inputData			入力パラメータがデータモデルのリスト
	 *	@param controlAdapter		RMIインターフェース制御アダプタクラスのインスタンス
	 *
	 *	@return	RMI-APIの入力データ
	 *
	 *	@exception	RmiInvocationException		RMI呼び出しエラー
	 */
	public Object convertFromModel( IRmiInterfaceClassId classId, List<T> inputData, IRmiInterfaceControlAdapter controlAdapter ) throws RmiInvocationException;

	/**
	 *	RMI-API呼び出し時の結果のデータオブジェクトからデータモデルに変換して返します。
	 *
	 *	@param outputData	RMI-APIの呼び出し結果
	 *
	 *	@return	データモデル
	 */
	public List<T> convertToModel( Object outputData );

	/**
	 *	IRmiInterfaceCaller#callApi に対する入力であるInputIFに対して、
	 *	RMI-API入力データオブジェクトを設定したインスタンスを返します。
	 *
	 *	@param classId				クラスID
	 *	@param inputData			入力用キーのパラメータ
	 *	@param controlAdapter		RMIインターフェース制御アダプタクラスのインスタンス
	 *
	 *	@return	RMI-APIの入力データを設定したInputIFオブジェクト
	 *
	 *	@exception	RmiInvocationException					RMI呼び出しエラー
	 */
	public Object setupInputIF( IRmiInterfaceClassId classId, List<T> inputData, IRmiInterfaceControlAdapter controlAdapter ) throws RmiInvocationException;

	/**
	 *	IRmiInterfaceCaller#callApi の結果に対して、RMI-API出力データを返します。
	 *
	 *	@param outputIF				RMI-APIの出力IFオブジェクト
	 *
	 *	@return	RMI-APIの出力データ
	 */
	public Object getOutputData( Object outputIF );

	/**
	 *	RMI-APIの返却データからエラー情報を取得します。
	 *
	 *	@param resultData	返却データのデータモデル
	 *
	 *	@return	エラー情報（エラー情報を持たない場合はnull）
	 */
	public RmiInterfaceError getErrorCode( List<T> resultData );
}
