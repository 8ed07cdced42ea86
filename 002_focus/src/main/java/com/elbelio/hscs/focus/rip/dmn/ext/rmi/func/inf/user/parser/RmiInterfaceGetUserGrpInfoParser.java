package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.user.parser;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceUserGrpInfo;

/**
 * Parser of ACCgetUserGrpInfo (the user groups of the storage), whose data model is {@link RmiInterfaceUserGrpInfo}; the
 * constructor refuses any other model type. The interface pattern has no caller for the user
 * management functions (RmiInterfaceCallerFactory), so the conversions are those of
 * RmiInterfaceParser.
 */
public class RmiInterfaceGetUserGrpInfoParser<E extends RmiDataModel> extends RmiInterfaceParser<E> {

	@SuppressWarnings("unchecked")
	public RmiInterfaceGetUserGrpInfoParser(Class<E> modelType) {
		// The empty typed array names RmiInterfaceUserGrpInfo as the only model produced; no
		// conversion is overridden.
		super(modelType, (E[]) new RmiInterfaceUserGrpInfo[0]);
	}
}
