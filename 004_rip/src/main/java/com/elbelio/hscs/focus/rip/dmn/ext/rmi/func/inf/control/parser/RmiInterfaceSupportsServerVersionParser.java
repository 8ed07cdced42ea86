package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.control.parser;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceSupportsServerVersion;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.util.ArrayList;
import java.util.List;

/**
 * Parser of SupportsServerVersion: the version asked about goes to the RMI call as a String, and
 * the Boolean answer comes back as one model.
 */
public class RmiInterfaceSupportsServerVersionParser<E extends RmiDataModel> extends
		RmiInterfaceParser<RmiInterfaceSupportsServerVersion> {

	/**
	 * The model type E only goes to the base; the array and every parsed model are always
	 * RmiInterfaceSupportsServerVersion.
	 */
	public RmiInterfaceSupportsServerVersionParser(Class<E> modelType) {
		super(modelType, new RmiInterfaceSupportsServerVersion[] {});
	}

	/**
	 * Only the first element is read: its RMI version is what the call sends.
	 */
	@Override
	protected Object convertFromModel(Object targetDataObj, List<RmiInterfaceSupportsServerVersion> inputData)
			throws RmiInvocationException {
		// An empty input list throws IndexOutOfBoundsException here.
		return inputData.get(0).getRmiVersion();
	}

	@Override
	public List<RmiInterfaceSupportsServerVersion> convertToModel(Object rmiData) {
		if (!(rmiData instanceof Boolean)) {
			Assert.fail();
		}
		RmiInterfaceSupportsServerVersion model = new RmiInterfaceSupportsServerVersion();
		model.setSupported(((Boolean) rmiData).booleanValue());
		List<RmiInterfaceSupportsServerVersion> modelList = new ArrayList<RmiInterfaceSupportsServerVersion>();
		// One model per call, holding the single Boolean answer.
		modelList.add(model);
		return modelList;
	}
}
