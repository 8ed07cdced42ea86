/*
 * Turns the FCoE port array that getFcoePortInfo returns into a list holding one new, unfilled
 * RmiInterfaceFcoePortInfo per element, reading only the array length. The input side is inherited
 * from RmiInterfaceParser, since only convertToModel is overridden here.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.basic.parser;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceFcoePortInfo;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.util.ArrayList;
import java.util.List;

import lanvivan.common.Robj_interface_RJiFcoePortInfo;

/**
 * FCoEポート情報取得(getFcoePortInfo)用 RMI パーサー.<br>
 * ポートごとに1件の {@link RmiInterfaceFcoePortInfo} を返します(モデルに項目はまだありません).
 */
public class RmiInterfaceGetFcoePortInfoParser<E extends RmiDataModel> extends RmiInterfaceParser<E> {

	@SuppressWarnings("unchecked")
	public RmiInterfaceGetFcoePortInfoParser(Class<E> modelType) {
		// The empty array's runtime type is RmiInterfaceFcoePortInfo[] whatever E is, which is why
		// the cast to E[] is unchecked.
		super(modelType, (E[]) new RmiInterfaceFcoePortInfo[0]);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<E> convertToModel(Object rmiData) {
		if (!(rmiData instanceof Robj_interface_RJiFcoePortInfo[])) {
			throw Assert.fail();
		}
		List<E> modelList = new ArrayList<E>();
		// For example, a three-element array gives three models, and an empty array gives an empty
		// list.
		for (int i = 0; i < ((Robj_interface_RJiFcoePortInfo[]) rmiData).length; i++) {
			modelList.add((E) new RmiInterfaceFcoePortInfo());
		}
		return modelList;
	}
}
