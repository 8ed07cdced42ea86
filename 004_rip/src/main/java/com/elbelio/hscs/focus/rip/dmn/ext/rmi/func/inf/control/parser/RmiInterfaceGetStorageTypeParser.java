/*
 * Wraps the string answered by getStorageType in a single RmiInterfaceStorageType model; the text
 * is neither parsed nor validated.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.control.parser;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceStorageType;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.util.ArrayList;
import java.util.List;

/**
 * getStorageTypeの結果(ストレージ種別の文字列)を {@link RmiInterfaceStorageType} に変換するパーサーです。
 */
public class RmiInterfaceGetStorageTypeParser<E extends RmiDataModel> extends RmiInterfaceParser<E> {

	@SuppressWarnings("unchecked")
	public RmiInterfaceGetStorageTypeParser(Class<E> modelType) {
		super(modelType, (E[]) new RmiInterfaceStorageType[0]);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<E> convertToModel(Object rmiData) {
		// Null and non-String values fail through Assert.fail(); any String is stored unchanged.
		if (!(rmiData instanceof String)) {
			throw Assert.fail();
		}
		RmiInterfaceStorageType model = new RmiInterfaceStorageType();
		model.setStorageType((String) rmiData);
		List<E> modelList = new ArrayList<E>();
		modelList.add((E) model);
		// For an accepted answer the list always holds exactly one element.
		return modelList;
	}
}
