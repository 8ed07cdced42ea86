/*
 * Maps a user-interface meta value to a new parser bound to the given model type.
 * ACCgetUserGrpInfo and ACCgetUserInfo each get their own parser class, and every other value
 * throws the exception built by Assert.unsupported().
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.user.parser;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.IRmiInterfaceParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.user.RmiInterfaceUserMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

public class RmiInterfaceUserParserFactory {

	public static <E extends RmiDataModel> IRmiInterfaceParser<E>
		createInstance(RmiInterfaceUserMeta userMeta, Class<E> modelType)
	{
		// The null start is never returned: each case either assigns a parser or throws.
		IRmiInterfaceParser<E> parser = null;

		switch (userMeta) {

			case ACCgetUserGrpInfo:
				parser = new RmiInterfaceGetUserGrpInfoParser<E>(modelType);
				break;
			case ACCgetUserInfo:
				parser = new RmiInterfaceGetUserInfoParser<E>(modelType);
				break;
			default:
				throw Assert.unsupported();
		}
		return parser;
	}

}
