package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.cache.parser;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;

import java.lang.reflect.Array;

/**
 * Parser of RJiPRMgetProgress (progress of the CLPR changes). The project has no data model of
 * the progress yet (its reader, ClprUtil.checkProgressInformation, is not written), so the
 * conversions are those of RmiInterfaceParser and the parser takes the model type it is given.
 */
public class RmiInterfacePRMGetProgressParser<E extends RmiDataModel> extends RmiInterfaceParser<E> {

	@SuppressWarnings("unchecked")
	public RmiInterfacePRMGetProgressParser(Class<E> modelType) {
		super(modelType, (E[]) Array.newInstance(modelType, 0));
	}
}
