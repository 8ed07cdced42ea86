/*
 * Reads the progress of a CLPR change. getOutputData passes the output object through unchanged,
 * so convertToModel receives the RJiPRMgetProgress_OUT object itself. convertToModel copies its
 * progress rate into a single model.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.cache.parser;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.cache.RmiInterfacePRMProgressClass;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.util.ArrayList;
import java.util.List;

import lanvivan.common.Robj_interface_RJiPRMgetProgress_OUT;

/**
 * RJiPRMgetProgress(CLPR変更の進捗取得)の出力を1件の {@link RmiInterfacePRMProgressClass} に変換するパーサーです。
 */
public class RmiInterfacePRMGetProgressParser<E extends RmiDataModel> extends RmiInterfaceParser<E> {

	@SuppressWarnings("unchecked")
	public RmiInterfacePRMGetProgressParser(Class<E> modelType) {
		super(modelType, (E[]) new RmiInterfacePRMProgressClass[0]);
	}

	@Override
	public Object getOutputData(Object outputIFObj) {
		return outputIFObj;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<E> convertToModel(Object rmiData) {
		// Null and any other type fail through Assert.fail().
		if (!(rmiData instanceof Robj_interface_RJiPRMgetProgress_OUT)) {
			throw Assert.fail();
		}
		RmiInterfacePRMProgressClass model = new RmiInterfacePRMProgressClass();
		model.setProgressRate(((Robj_interface_RJiPRMgetProgress_OUT) rmiData).getIProgressRate());
		List<E> modelList = new ArrayList<E>();
		modelList.add((E) model);
		return modelList;
	}
}
