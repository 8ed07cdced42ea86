/*
 * Builds the parser for one control meta, passing the model class through so that the parser
 * yields models of type E.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.control.parser;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.IRmiInterfaceParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.control.RmiInterfaceControlMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

public class RmiInterfaceControlParserFactory {

	public static <E extends RmiDataModel> IRmiInterfaceParser<E> createInstance(
		RmiInterfaceControlMeta basicMeta, Class<E> modelType) {
		IRmiInterfaceParser<E> parser = null;

		switch (basicMeta) {
		case GetStorageType:
			parser = new RmiInterfaceGetStorageTypeParser<E>(modelType);
			break;
		case GetDkcLockList:
			parser = new RmiInterfaceGetDkcLockListParser<E>(modelType);
			break;
		case SupportsServerVersion:
			parser = new RmiInterfaceSupportsServerVersionParser<E>(modelType);
			break;
		case RefreshUx:
			parser = new RmiInterfaceRefreshUxParser<E>(modelType);
			break;
		// None of the four current constants reaches this branch; it throws for any constant added
		// to the enum without a matching case here.
		default:
			throw Assert.unsupported();
		}

		return parser;
	}
}
