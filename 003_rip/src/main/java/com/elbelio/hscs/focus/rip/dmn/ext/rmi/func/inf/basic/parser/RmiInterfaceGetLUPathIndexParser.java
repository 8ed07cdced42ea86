/*
 * Builds the input for getLUPathIndex and reads its output. convertFromModel takes the port id of
 * each RmiInterfaceLUPathIndex input model and passes them, with the template targetDataObj and
 * the inherited cloneMaker, to createPortIndexes. convertToModel maps each returned LU path to a
 * model with its port, host group, LUN, DKC, CU and LDEV. The host group detail parser in this
 * package also calls createPortIndexes.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.basic.parser;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceLUPathIndex;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.util.ArrayList;
import java.util.List;

import lanvivan.common.Robj_interface_CloneMaker;
import lanvivan.common.Robj_interface_RJiLUPathIndex;
import lanvivan.common.Robj_interface_RJiPortIndex;

/**
 * LUパスインデックス取得(getLUPathIndex)用 RMI パーサー.<br>
 * 入力モデルのポート番号からポートインデックスを作り、結果を {@link RmiInterfaceLUPathIndex} のリストに変換します.
 */
public class RmiInterfaceGetLUPathIndexParser<E extends RmiDataModel> extends RmiInterfaceParser<E> {

	@SuppressWarnings("unchecked")
	public RmiInterfaceGetLUPathIndexParser(Class<E> modelType) {
		super(modelType, (E[]) new RmiInterfaceLUPathIndex[0]);
	}

	@Override
	protected Object convertFromModel(Object targetDataObj, List<E> inputData) throws RmiInvocationException {
		List<Short> portIds = new ArrayList<Short>();
		for (E model : inputData) {
			portIds.add(((RmiInterfaceLUPathIndex) model).getPortId());
		}
		return createPortIndexes(targetDataObj, portIds, cloneMaker);
	}

	/**
	 * 生成済みのポートインデックスをポートごとに複製し、ポート番号を設定した配列を返します.
	 */
	static Robj_interface_RJiPortIndex[] createPortIndexes(Object targetDataObj, List<Short> portIds,
			Robj_interface_CloneMaker cloneMaker) {
		// The template must be an RJiPortIndex; anything else, null included, fails before any
		// object is created.
		if (!(targetDataObj instanceof Robj_interface_RJiPortIndex)) {
			throw Assert.fail();
		}
		List<Robj_interface_RJiPortIndex> portIndexes = new ArrayList<Robj_interface_RJiPortIndex>();
		for (Short portId : portIds) {
			// One object per id comes from cloneMaker.createClone on the template, and then only
			// its port is set. For example, ids [2, 5] give a two-element array with ports 2 and
			// 5, and an empty id list gives an empty array.
			Robj_interface_RJiPortIndex portIndex =
					(Robj_interface_RJiPortIndex) cloneMaker.createClone(targetDataObj);
			portIndex.setSPort(portId);
			portIndexes.add(portIndex);
		}
		return portIndexes.toArray(new Robj_interface_RJiPortIndex[portIndexes.size()]);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<E> convertToModel(Object rmiData) {
		if (!(rmiData instanceof Robj_interface_RJiLUPathIndex[])) {
			throw Assert.fail();
		}
		List<E> modelList = new ArrayList<E>();
		// One model per path, in array order; an empty array gives an empty list.
		for (Robj_interface_RJiLUPathIndex path : (Robj_interface_RJiLUPathIndex[]) rmiData) {
			RmiInterfaceLUPathIndex model = new RmiInterfaceLUPathIndex();
			model.setPortId(path.getSPort());
			model.setHostGroupId(path.getSHostGroup());
			model.setLun(path.getSLUN());
			model.setDkc(path.getSDKC());
			model.setCu(path.getSCU());
			model.setLdev(path.getSLDEV());
			modelList.add((E) model);
		}
		return modelList;
	}
}
