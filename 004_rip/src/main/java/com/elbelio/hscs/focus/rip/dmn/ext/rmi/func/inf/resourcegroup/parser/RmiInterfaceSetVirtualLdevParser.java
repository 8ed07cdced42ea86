package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.resourcegroup.parser;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;

import java.lang.reflect.Array;

/**
 * Parser of HUVMsetVirtualLdev (virtual volume manager). The project has no data model of its
 * input and nothing invokes it, so the conversions are those of RmiInterfaceParser and the parser
 * takes the model type it is given.
 */
public class RmiInterfaceSetVirtualLdevParser<E extends RmiDataModel> extends RmiInterfaceParser<E> {

	/**
	 * Array.newInstance gives an empty array of modelType itself; a null modelType throws
	 * NullPointerException.
	 */
	@SuppressWarnings("unchecked")
	public RmiInterfaceSetVirtualLdevParser(Class<E> modelType) {
		super(modelType, (E[]) Array.newInstance(modelType, 0));
	}
}
