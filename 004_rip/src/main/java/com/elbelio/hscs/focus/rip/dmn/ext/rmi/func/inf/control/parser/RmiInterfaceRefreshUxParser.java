package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.control.parser;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;

import java.lang.reflect.Array;

/**
 * Parser of refreshUx. No data model of the project carries its refresh kind or result, and
 * nothing invokes RefreshUx through RmiExecuter, so the conversions are those of
 * RmiInterfaceParser and the parser takes whatever model type it is given.
 */
public class RmiInterfaceRefreshUxParser<E extends RmiDataModel> extends RmiInterfaceParser<E> {

	/**
	 * Array.newInstance builds an empty array of modelType itself, so its runtime type always
	 * matches E; a null modelType throws NullPointerException.
	 */
	@SuppressWarnings("unchecked")
	public RmiInterfaceRefreshUxParser(Class<E> modelType) {
		super(modelType, (E[]) Array.newInstance(modelType, 0));
	}
}
