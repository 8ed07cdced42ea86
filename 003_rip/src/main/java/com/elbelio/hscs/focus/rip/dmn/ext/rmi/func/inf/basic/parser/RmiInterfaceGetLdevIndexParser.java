/*
 * Handles getLDEVIndex. The input sent is the first input model itself, which must be an
 * RmiInterfaceLdevIndexCombination such as the one RmiInterfaceGetLdkcIndexParser returns. Each
 * returned LDEV index becomes an RmiInterfaceLdevIndex with LDKC, CU and LDEV numbers.
 * targetDataObj is not used.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.basic.parser;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceLdevIndex;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceLdevIndexCombination;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import lanvivan.common.Robj_interface_RJiLDEVIndex;

/**
 * LDEVインデックス取得(getLDEVIndex)用 RMI パーサー.<br>
 * 入力は {@link RmiInterfaceLdevIndexCombination}(LDKCインデックスと取得条件)で、呼出クラスがそのまま使います.
 * 結果は {@link RmiInterfaceLdevIndex} のリストです.
 */
public class RmiInterfaceGetLdevIndexParser<E extends RmiDataModel> extends RmiInterfaceParser<E> {

	@SuppressWarnings("unchecked")
	public RmiInterfaceGetLdevIndexParser(Class<E> modelType) {
		// Unlike the other parsers here, the empty array is built by reflection from the given
		// modelType, so its runtime type follows the caller's class.
		super(modelType, (E[]) Array.newInstance(modelType, 0));
	}

	/**
	 * 先頭の {@link RmiInterfaceLdevIndexCombination} を入力として返します.
	 */
	@Override
	protected Object convertFromModel(Object targetDataObj, List<E> inputData) throws RmiInvocationException {
		// Only the first element is checked and returned. An empty list makes get(0) throw
		// IndexOutOfBoundsException, and any further elements are ignored.
		if (!(inputData.get(0) instanceof RmiInterfaceLdevIndexCombination)) {
			throw Assert.fail();
		}
		return inputData.get(0);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<E> convertToModel(Object rmiData) {
		if (!(rmiData instanceof Robj_interface_RJiLDEVIndex[])) {
			throw Assert.fail();
		}
		List<E> modelList = new ArrayList<E>();
		for (Robj_interface_RJiLDEVIndex ldev : (Robj_interface_RJiLDEVIndex[]) rmiData) {
			RmiInterfaceLdevIndex model = new RmiInterfaceLdevIndex();
			model.setLdkcNumber(ldev.getSLDKC());
			model.setCuId(ldev.getSCU());
			model.setLdevId(ldev.getSLDEV());
			modelList.add((E) model);
		}
		return modelList;
	}
}
