package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.cache.parser;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.cache.RmiInterfacePRMClass;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.util.ArrayList;
import java.util.List;

import lanvivan.common.Robj_interface_RJiPRMClass;

/**
 * getPRMClassの結果(キャッシュのパーティション情報)を {@link RmiInterfacePRMClass} に変換するパーサーです。
 */
public class RmiInterfaceGetPRMClassParser<E extends RmiDataModel> extends RmiInterfaceParser<E> {

	@SuppressWarnings("unchecked")
	public RmiInterfaceGetPRMClassParser(Class<E> modelType) {
		super(modelType, (E[]) new RmiInterfacePRMClass[0]);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<E> convertToModel(Object rmiData) {
		if (!(rmiData instanceof Robj_interface_RJiPRMClass)) {
			throw Assert.fail();
		}
		List<E> modelList = new ArrayList<E>();
		modelList.add((E) toModel((Robj_interface_RJiPRMClass) rmiData));
		return modelList;
	}

	static RmiInterfacePRMClass toModel(Robj_interface_RJiPRMClass prmClass) {
		RmiInterfacePRMClass model = new RmiInterfacePRMClass();
		model.setMaxNumClpr(prmClass.getSMaxNumClpr());
		return model;
	}

	static Robj_interface_RJiPRMClass toDataObject(RmiInterfacePRMClass model) {
		Robj_interface_RJiPRMClass prmClass = new Robj_interface_RJiPRMClass();
		prmClass.setSMaxNumClpr(model.getMaxNumClpr());
		return prmClass;
	}
}
