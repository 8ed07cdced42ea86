/*
 * Converts between RIP data models and storage-specific RMI input objects in two steps. The final
 * methods convertFromModel and setupInputIF create the RMI objects through the control adapter
 * from the class IDs and load the clone maker when it is needed. They then call protected hooks
 * that a subclass overrides to fill those objects. Here the hooks, convertToModel and
 * getOutputData all end in Assert.fail.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiInterfaceClassId;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceControlAdapter;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.util.List;

import lanvivan.common.Robj_interface_CloneMaker;

/**
 * 
 *  データモデルとRMI-API入出力データとの相互変換を表す抽象クラスです。
 *
 *  @param <T> 各型のデータモデルクラス
 *  
 *  RMIを通してストレージ側で実行するAPIを呼び出すとき、出入力に使うデータはいずれも
 *  ストレージに依存した形式であり、一般的なデータ形式と異なる。
 *  これを扱いやすくするため、RIPのデータモデルに準拠した形で表現し直したものと相互変換する。
 */
public abstract class RmiInterfaceParser<T extends RmiDataModel> implements IRmiInterfaceParser<T> {

	/**
	 * Loaded only when the class ID asks for it, and always before the hook runs; otherwise it
	 * keeps its earlier value, which may be null.
	 */
	protected Robj_interface_CloneMaker cloneMaker;


	/**
	 * RMI-API仕様定義リストの型(クラス)とRMIユーティリティの型(クラス)が同一であることを確認します。
	 * @param modelType データモデルの型（クラス）
	 * @param definedTypeObj RMI-API仕様定義リスト配列(有効な要素を一部含む)
	 */
	@SafeVarargs
	public <E extends RmiDataModel> RmiInterfaceParser( Class<E> modelType, T... definedTypeObj ) {
		// A generic varargs parameter makes the compiler build an array of the caller's T. A
		// subclass of RmiInterfaceParser<X> that calls super(X.class) therefore passes an empty
		// X[], and its component type X is compared with modelType.
		@SuppressWarnings("unchecked")
		Class<T> definedType = (Class<T>)definedTypeObj.getClass().getComponentType();
		// データモデルの型とパラメータ型Tとの一致チェック
		if( ! modelType.equals( definedType ) ) {
			Assert.fail();
		}
	}


	public final Object convertFromModel( IRmiInterfaceClassId classId, List<T> inputData, IRmiInterfaceControlAdapter controlAdapter ) throws RmiInvocationException {

		// Null or empty input yields null without touching the adapter.
		if( inputData == null || inputData.isEmpty() ) {
			return null;
		}
		Object inputDataObj = null;
		// With no class ID, or with an input data ID of -1, the hook receives null as the data
		// object.
		if( classId != null && classId.getInputDataClassId() != -1 ) {
			inputDataObj = controlAdapter.createObj(classId.getInputDataClassId());
			if( classId.needsCloneMaker() ) {
				cloneMaker = controlAdapter.getCloneMaker();
			}
		}
		return convertFromModel(inputDataObj, inputData);
	}

	protected Object convertFromModel( Object inputDataObj, List<T> inputData ) {
		throw Assert.fail();
	}


	/* (非 Javadoc)
	 * @see com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.IRmiInterfaceParser#convertToModel(java.lang.Object)
	 */
	public List<T> convertToModel( Object outputData ) {
		if( outputData == null ) {
			return null;
		}
		throw Assert.fail();
	}


	public final Object setupInputIF( IRmiInterfaceClassId classId, List<T> inputData, IRmiInterfaceControlAdapter controlAdapter ) throws RmiInvocationException {

		// InputIF
		Object  inputIFObj = controlAdapter.createObj( classId.getInputIFClassId() );

		// An ID of -1 means the API takes no input data, so the bare InputIF is returned and
		// inputData is ignored.
		if( classId.getInputDataClassId() == -1 ) {
			return inputIFObj;
		}

		// InputData
		Object  inputDataObj = controlAdapter.createObj( classId.getInputDataClassId() );
		if( classId.needsCloneMaker() ) {
			cloneMaker = controlAdapter.getCloneMaker();
		}
		Object rmiData = convertFromModel( inputDataObj, inputData );
		return setupInputIF( inputIFObj, rmiData );
	}

	protected Object setupInputIF( Object inputIFObj, Object rmiData ) {
		throw Assert.fail();
	}


	public Object getOutputData( Object outputIFObj ) {
		throw Assert.fail();
	}
}
