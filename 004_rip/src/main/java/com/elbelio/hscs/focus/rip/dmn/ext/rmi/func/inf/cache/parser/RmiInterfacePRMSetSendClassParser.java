/*
 * Builds the PRMsetSendClass request in two steps. convertFromModel fills an already created data
 * object from the first input model, and setupInputIF then places that data object into the _IN
 * input object. getOutputData passes the output through unchanged. convertToModel returns an empty
 * list. Partition info is converted with RmiInterfaceGetPRMClassParser.toDataObject.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.cache.parser;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.cache.RmiInterfacePRMSendClass;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.cache.RmiInterfaceSetPRMClass;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.util.ArrayList;
import java.util.List;

import lanvivan.common.Robj_interface_PRMSetClass;
import lanvivan.common.Robj_interface_PRMsetSendClass;
import lanvivan.common.Robj_interface_PRMsetSendClass_IN;

/**
 * PRMsetSendClass(CLPRの設定・削除)の入力 {@link RmiInterfacePRMSendClass} をデータオブジェクトに変換するパーサーです。
 * 設定系のため、結果のモデルはありません。
 */
public class RmiInterfacePRMSetSendClassParser<E extends RmiDataModel> extends RmiInterfaceParser<E> {

	@SuppressWarnings("unchecked")
	public RmiInterfacePRMSetSendClassParser(Class<E> modelType) {
		super(modelType, (E[]) new RmiInterfacePRMSendClass[0]);
	}

	/**
	 * 先頭のモデルの設定CLPRリストと削除CLPR番号を、生成済みのデータオブジェクトにコピーします。
	 */
	@Override
	protected Object convertFromModel(Object targetDataObj, List<E> inputData) throws RmiInvocationException {
		if (!(targetDataObj instanceof Robj_interface_PRMsetSendClass)) {
			throw Assert.fail();
		}
		Robj_interface_PRMsetSendClass rmiData = (Robj_interface_PRMsetSendClass) targetDataObj;
		// Only the first model is read and the rest are ignored; an empty list makes get(0) throw
		// IndexOutOfBoundsException.
		RmiInterfacePRMSendClass sendClass = (RmiInterfacePRMSendClass) inputData.get(0);
		List<Robj_interface_PRMSetClass> params = new ArrayList<Robj_interface_PRMSetClass>();
		if (sendClass.getClprParamList() != null) {
			for (RmiInterfaceSetPRMClass setClass : sendClass.getClprParamList()) {
				Robj_interface_PRMSetClass param = new Robj_interface_PRMSetClass();
				param.setICommand(setClass.getCommand());
				// A parameter without partition info is still added, with its partition object
				// left unset, so its command and its position in the list are kept.
				if (setClass.getPartitionInfo() != null) {
					param.setObjPartitionInfo(RmiInterfaceGetPRMClassParser.toDataObject(setClass.getPartitionInfo()));
				}
				params.add(param);
			}
		}
		// A null parameter list on the model sends a zero-length array rather than null.
		rmiData.setObjClprParam(params.toArray(new Robj_interface_PRMSetClass[params.size()]));
		rmiData.setSDelClpr(sendClass.getDelClprArray());
		return rmiData;
	}

	@Override
	protected Object setupInputIF(Object inputIFObj, Object inputDataObj) {
		if (!(inputIFObj instanceof Robj_interface_PRMsetSendClass_IN)) {
			throw Assert.fail();
		}
		Robj_interface_PRMsetSendClass_IN inputIF = (Robj_interface_PRMsetSendClass_IN) inputIFObj;
		// This cast is unchecked: it throws ClassCastException if the data object is not a
		// PRMsetSendClass.
		inputIF.setDataObject((Robj_interface_PRMsetSendClass) inputDataObj);
		return inputIF;
	}

	@Override
	public Object getOutputData(Object outputIFObj) {
		return outputIFObj;
	}

	@Override
	public List<E> convertToModel(Object rmiData) {
		return new ArrayList<E>();
	}
}
