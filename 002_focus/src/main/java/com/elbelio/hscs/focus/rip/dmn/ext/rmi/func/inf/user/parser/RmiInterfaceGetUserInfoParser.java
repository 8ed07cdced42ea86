package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.user.parser;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceUserInfo;

/**
 * Parser of ACCgetUserInfo (the users of the storage), whose data model is {@link RmiInterfaceUserInfo}; the
 * constructor refuses any other model type. The interface pattern has no caller for the user
 * management functions (RmiInterfaceCallerFactory), so the conversions are those of
 * RmiInterfaceParser.
 */
public class RmiInterfaceGetUserInfoParser<E extends RmiDataModel> extends RmiInterfaceParser<E> {

	@SuppressWarnings("unchecked")
	public RmiInterfaceGetUserInfoParser(Class<E> modelType) {
		// The empty typed array names RmiInterfaceUserInfo as the only model produced; no
		// conversion is overridden.
		super(modelType, (E[]) new RmiInterfaceUserInfo[0]);
	}
}
