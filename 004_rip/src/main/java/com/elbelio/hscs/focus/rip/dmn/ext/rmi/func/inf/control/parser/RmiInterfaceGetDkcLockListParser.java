/*
 * Converts the getDkcLockList answer, an array of BASEgetDkcLockList, into one RmiInterfaceDKCLock
 * per element, copying each lock field one to one.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.control.parser;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceDKCLock;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.util.ArrayList;
import java.util.List;

import lanvivan.serverux.dataimpl.BASEgetDkcLockList;

/**
 * getDkcLockListの結果(リソースグループごとのロック情報)を {@link RmiInterfaceDKCLock} のリストに変換するパーサーです。
 */
public class RmiInterfaceGetDkcLockListParser<E extends RmiDataModel> extends RmiInterfaceParser<E> {

	@SuppressWarnings("unchecked")
	public RmiInterfaceGetDkcLockListParser(Class<E> modelType) {
		super(modelType, (E[]) new RmiInterfaceDKCLock[0]);
	}

	/**
	 * 応答の順に1件ずつモデルへコピーします。
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<E> convertToModel(Object rmiData) {
		// The check is on the array type, so a single BASEgetDkcLockList object, or null, fails
		// through Assert.fail().
		if (!(rmiData instanceof BASEgetDkcLockList[])) {
			throw Assert.fail();
		}
		// A zero-length array yields an empty list, not an error.
		List<E> modelList = new ArrayList<E>();
		for (BASEgetDkcLockList lock : (BASEgetDkcLockList[]) rmiData) {
			RmiInterfaceDKCLock model = new RmiInterfaceDKCLock();
			model.setResourceGroupID(lock.getIResourceGroupID());
			model.setLocked(lock.isBLocked());
			model.setUserName(lock.getStrUserName());
			model.setHostName(lock.getStrHostName());
			model.setSessionID(lock.getISessionID());
			model.setAccessType(lock.getStrAccessType());
			// The lock start time is copied as the raw value, with no conversion.
			model.setLockStartTime(lock.getLLockStartTime());
			modelList.add((E) model);
		}
		return modelList;
	}
}
