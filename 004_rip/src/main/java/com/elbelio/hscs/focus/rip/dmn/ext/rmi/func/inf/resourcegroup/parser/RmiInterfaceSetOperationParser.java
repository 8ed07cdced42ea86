/*
 * Converts in both directions between RmiInterfaceVdkcBoxInfo and the HUVMsetOperation data
 * object. convertFromModel writes the operation and the optional virtual DKC box, and setupInputIF
 * puts the result into the input interface object. getOutputData takes the data array out of the
 * output interface object, and convertToModel maps each entry back to a model. Both directions
 * convert the box with the static helpers of RmiInterfaceGetVDKCsParser.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.resourcegroup.parser;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceVdkcBoxInfo;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.util.ArrayList;
import java.util.List;

import lanvivan.common.Robj_interface_HUVMsetOperation;
import lanvivan.common.Robj_interface_HUVMsetOperation_IN;
import lanvivan.common.Robj_interface_HUVMsetOperation_OUT;

/**
 * HUVMsetOperation(リソースグループの作成・削除など)の入出力と {@link RmiInterfaceVdkcBoxInfo} を相互に変換する
 * パーサーです。結果には、操作したリソースグループ(作成したもののIDを含む)が返ります。
 */
public class RmiInterfaceSetOperationParser<E extends RmiDataModel> extends RmiInterfaceParser<E> {

	@SuppressWarnings("unchecked")
	public RmiInterfaceSetOperationParser(Class<E> modelType) {
		// The empty array's element type is RmiInterfaceVdkcBoxInfo, whatever modelType is passed.
		super(modelType, (E[]) new RmiInterfaceVdkcBoxInfo[0]);
	}

	/**
	 * 先頭のモデルの操作と仮想DKCボックスを、生成済みのデータオブジェクトにコピーします。
	 */
	@Override
	protected Object convertFromModel(Object targetDataObj, List<E> inputData) throws RmiInvocationException {
		// Any other data object, or null, fails.
		if (!(targetDataObj instanceof Robj_interface_HUVMsetOperation)) {
			throw Assert.fail();
		}
		Robj_interface_HUVMsetOperation rmiData = (Robj_interface_HUVMsetOperation) targetDataObj;
		// Only the first model is used; an empty list makes get(0) throw.
		RmiInterfaceVdkcBoxInfo vdkcBoxInfo = (RmiInterfaceVdkcBoxInfo) inputData.get(0);
		// The operation is copied even when the model has no box.
		rmiData.setIOperation(vdkcBoxInfo.getOperation());
		// With a null box, setObjVdkcBox is not called, so the data object keeps whatever box
		// field it already had.
		if (vdkcBoxInfo.getVdkcBox() != null) {
			rmiData.setObjVdkcBox(RmiInterfaceGetVDKCsParser.toDataObject(vdkcBoxInfo.getVdkcBox()));
		}
		return rmiData;
	}

	@Override
	protected Object setupInputIF(Object inputIFObj, Object inputDataObj) {
		// The input interface object must be HUVMsetOperation_IN; anything else, or null, fails.
		if (!(inputIFObj instanceof Robj_interface_HUVMsetOperation_IN)) {
			throw Assert.fail();
		}
		Robj_interface_HUVMsetOperation_IN inputIF = (Robj_interface_HUVMsetOperation_IN) inputIFObj;
		// No instanceof check guards inputDataObj, so another type throws ClassCastException here.
		inputIF.setDataObject((Robj_interface_HUVMsetOperation) inputDataObj);
		return inputIF;
	}

	@Override
	public Object getOutputData(Object outputIFObj) {
		// A null or any other output type fails.
		if (!(outputIFObj instanceof Robj_interface_HUVMsetOperation_OUT)) {
			throw Assert.fail();
		}
		return ((Robj_interface_HUVMsetOperation_OUT) outputIFObj).getDataObject();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<E> convertToModel(Object rmiData) {
		// The data must be an HUVMsetOperation array; an empty one gives an empty list.
		if (!(rmiData instanceof Robj_interface_HUVMsetOperation[])) {
			throw Assert.fail();
		}
		List<E> modelList = new ArrayList<E>();
		// Each entry gives one model in array order. For two operations, the result is two
		// RmiInterfaceVdkcBoxInfo models.
		for (Robj_interface_HUVMsetOperation operation : (Robj_interface_HUVMsetOperation[]) rmiData) {
			RmiInterfaceVdkcBoxInfo model = new RmiInterfaceVdkcBoxInfo();
			model.setOperation(operation.getIOperation());
			// A null box leaves the model's box unset instead of converting it.
			if (operation.getObjVdkcBox() != null) {
				model.setVdkcBox(RmiInterfaceGetVDKCsParser.toModel(operation.getObjVdkcBox()));
			}
			modelList.add((E) model);
		}
		return modelList;
	}
}
