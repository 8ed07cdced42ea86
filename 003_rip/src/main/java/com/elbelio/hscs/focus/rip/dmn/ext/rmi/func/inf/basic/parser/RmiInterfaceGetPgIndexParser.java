/*
 * For getPGIndex, convertFromModel only checks the type of the template targetDataObj and passes
 * it on unchanged, ignoring the input models. convertToModel maps each returned PG index, in array
 * order, to an RmiInterfaceParityGroupIndex with its FB4 and PG numbers.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.basic.parser;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceParityGroupIndex;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.util.ArrayList;
import java.util.List;

import lanvivan.common.Robj_interface_RJSetGettingParamDeviceEx;
import lanvivan.common.Robj_interface_RJiPGIndex;

/**
 * PGインデックス取得(getPGIndex)用 RMI パーサー.<br>
 * 入力は生成した取得条件のデータオブジェクトそのもの、結果は {@link RmiInterfaceParityGroupIndex} のリストです.
 */
public class RmiInterfaceGetPgIndexParser<E extends RmiDataModel> extends RmiInterfaceParser<E> {

	@SuppressWarnings("unchecked")
	public RmiInterfaceGetPgIndexParser(Class<E> modelType) {
		super(modelType, (E[]) new RmiInterfaceParityGroupIndex[0]);
	}

	@Override
	protected Object convertFromModel(Object targetDataObj, List<E> inputData) throws RmiInvocationException {
		// A null or differently typed template fails the instanceof test and throws.
		if (!(targetDataObj instanceof Robj_interface_RJSetGettingParamDeviceEx)) {
			throw Assert.fail();
		}
		return targetDataObj;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<E> convertToModel(Object rmiData) {
		if (!(rmiData instanceof Robj_interface_RJiPGIndex[])) {
			throw Assert.fail();
		}
		// An empty result array gives an empty list; two PG indexes, for example, give two models
		// in the same order.
		List<E> modelList = new ArrayList<E>();
		for (Robj_interface_RJiPGIndex pg : (Robj_interface_RJiPGIndex[]) rmiData) {
			RmiInterfaceParityGroupIndex model = new RmiInterfaceParityGroupIndex();
			model.setFb4Number(pg.getIFB4());
			model.setPgNumber(pg.getIPG());
			modelList.add((E) model);
		}
		return modelList;
	}
}
