/*
 * Wraps the whole getLDKCIndex result array, unconverted, in a single
 * RmiInterfaceLdevIndexCombination, which RmiInterfaceGetLdevIndexParser then accepts as its input
 * model.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.basic.parser;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceLdevIndexCombination;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.util.ArrayList;
import java.util.List;

import lanvivan.common.Robj_interface_RJiLDKCIndex;

/**
 * LDKCインデックス取得(getLDKCIndex)用 RMI パーサー.<br>
 * 取得したLDKCインデックスは、LDEVインデックス取得の入力 {@link RmiInterfaceLdevIndexCombination} に1件で返します.
 */
public class RmiInterfaceGetLdkcIndexParser<E extends RmiDataModel> extends RmiInterfaceParser<E> {

	@SuppressWarnings("unchecked")
	public RmiInterfaceGetLdkcIndexParser(Class<E> modelType) {
		super(modelType, (E[]) new RmiInterfaceLdevIndexCombination[0]);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<E> convertToModel(Object rmiData) {
		if (!(rmiData instanceof Robj_interface_RJiLDKCIndex[])) {
			throw Assert.fail();
		}
		// Exactly one model is returned even when the array is empty. The RMI objects are not
		// mapped field by field but kept in RMI form for the next call.
		RmiInterfaceLdevIndexCombination model = new RmiInterfaceLdevIndexCombination();
		model.setLdkcIndexes((Robj_interface_RJiLDKCIndex[]) rmiData);
		List<E> modelList = new ArrayList<E>();
		modelList.add((E) model);
		return modelList;
	}
}
