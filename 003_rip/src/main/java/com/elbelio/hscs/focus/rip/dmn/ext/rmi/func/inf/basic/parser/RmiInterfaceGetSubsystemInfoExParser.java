/*
 * Maps the getSubsystemInfoEx result, which comes as a single DISKgetSubsystemInfoEx2 object and
 * not an array, to one RmiInterfaceSubsystemInfo that carries only the serial number. The input
 * side is inherited from RmiInterfaceParser.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.basic.parser;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceSubsystemInfo;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.util.ArrayList;
import java.util.List;

import lanvivan.common.Robj_interface_DISKgetSubsystemInfoEx2;

/**
 * サブシステム情報取得(getSubsystemInfoEx)用 RMI パーサー.<br>
 * 結果を1件の {@link RmiInterfaceSubsystemInfo} に変換します.
 */
public class RmiInterfaceGetSubsystemInfoExParser<E extends RmiDataModel> extends RmiInterfaceParser<E> {

	@SuppressWarnings("unchecked")
	public RmiInterfaceGetSubsystemInfoExParser(Class<E> modelType) {
		super(modelType, (E[]) new RmiInterfaceSubsystemInfo[0]);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<E> convertToModel(Object rmiData) {
		// Unlike the index parsers, this check rejects an array, as does null: only a single
		// DISKgetSubsystemInfoEx2 object is accepted.
		if (!(rmiData instanceof Robj_interface_DISKgetSubsystemInfoEx2)) {
			throw Assert.fail();
		}
		RmiInterfaceSubsystemInfo model = new RmiInterfaceSubsystemInfo();
		model.setSerialNumber(((Robj_interface_DISKgetSubsystemInfoEx2) rmiData).getISerialNumber());
		// The result list always has exactly one model.
		List<E> modelList = new ArrayList<E>();
		modelList.add((E) model);
		return modelList;
	}
}
