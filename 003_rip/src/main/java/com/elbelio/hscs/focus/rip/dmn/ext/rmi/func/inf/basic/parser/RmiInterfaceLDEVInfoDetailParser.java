package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.basic.parser;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;

import java.lang.reflect.Array;

/**
 * Parser of RJiLDEVInfoDetail. The project has no data model of the LDEV details and nothing
 * invokes it, so the conversions are those of RmiInterfaceParser and the parser takes the model
 * type it is given.
 */
public class RmiInterfaceLDEVInfoDetailParser<E extends RmiDataModel> extends RmiInterfaceParser<E> {

	@SuppressWarnings("unchecked")
	public RmiInterfaceLDEVInfoDetailParser(Class<E> modelType) {
		// With no model of its own, the array type comes from modelType, so any model type can be
		// passed.
		super(modelType, (E[]) Array.newInstance(modelType, 0));
	}
}
