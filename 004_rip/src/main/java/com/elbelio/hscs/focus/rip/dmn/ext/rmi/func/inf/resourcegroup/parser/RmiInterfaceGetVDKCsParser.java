/*
 * Converts the HUVMgetVDKCs result into RmiInterfaceVdkcBox models: getOutputData takes the data
 * object out of the output interface object, and convertToModel turns each box of that array into
 * one model. The static toModel and toDataObject convert a single box in each direction and hand
 * every resource group entry to RmiInterfaceGetRsgsExParser.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.resourcegroup.parser;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceResourceGroupInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceVdkcBox;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.util.ArrayList;
import java.util.List;

import lanvivan.common.Robj_interface_HUVMVdkcBox;
import lanvivan.common.Robj_interface_HUVMgetVDKCs_OUT;
import lanvivan.common.Robj_interface_RSGRsgInfo;

/**
 * HUVMgetVDKCs(仮想DKCの取得)の結果を {@link RmiInterfaceVdkcBox} のリストに変換するパーサーです。
 * 仮想DKCボックスの変換は、HUVMsetOperationのパーサーも使います。
 */
public class RmiInterfaceGetVDKCsParser<E extends RmiDataModel> extends RmiInterfaceParser<E> {

	@SuppressWarnings("unchecked")
	public RmiInterfaceGetVDKCsParser(Class<E> modelType) {
		// The empty array's element type is RmiInterfaceVdkcBox, whatever modelType is passed.
		super(modelType, (E[]) new RmiInterfaceVdkcBox[0]);
	}

	@Override
	public Object getOutputData(Object outputIFObj) {
		// A null or any other output type fails here, because instanceof is false for null.
		if (!(outputIFObj instanceof Robj_interface_HUVMgetVDKCs_OUT)) {
			throw Assert.fail();
		}
		return ((Robj_interface_HUVMgetVDKCs_OUT) outputIFObj).getDataObject();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<E> convertToModel(Object rmiData) {
		// A null or differently typed array fails; an empty array gives an empty list.
		if (!(rmiData instanceof Robj_interface_HUVMVdkcBox[])) {
			throw Assert.fail();
		}
		List<E> modelList = new ArrayList<E>();
		for (Robj_interface_HUVMVdkcBox vdkcBox : (Robj_interface_HUVMVdkcBox[]) rmiData) {
			// Because of erasure, this cast is not checked here, so a list typed with another E
			// holds RmiInterfaceVdkcBox objects.
			modelList.add((E) toModel(vdkcBox));
		}
		return modelList;
	}

	static RmiInterfaceVdkcBox toModel(Robj_interface_HUVMVdkcBox vdkcBox) {
		List<RmiInterfaceResourceGroupInfo> resourceGroupList = new ArrayList<RmiInterfaceResourceGroupInfo>();
		// A null resource group array gives an empty list, so the model's list is never null from
		// this path; two entries give a list of two in the same order.
		if (vdkcBox.getObjRsgInfo() != null) {
			for (Robj_interface_RSGRsgInfo rsgInfo : vdkcBox.getObjRsgInfo()) {
				resourceGroupList.add(RmiInterfaceGetRsgsExParser.toModel(rsgInfo));
			}
		}
		RmiInterfaceVdkcBox model = new RmiInterfaceVdkcBox();
		model.setResourceGroupList(resourceGroupList);
		return model;
	}

	static Robj_interface_HUVMVdkcBox toDataObject(RmiInterfaceVdkcBox model) {
		List<Robj_interface_RSGRsgInfo> rsgInfos = new ArrayList<Robj_interface_RSGRsgInfo>();
		// A null list on the model becomes an empty array, so the data object never carries null.
		if (model.getResourceGroupList() != null) {
			for (RmiInterfaceResourceGroupInfo resourceGroupInfo : model.getResourceGroupList()) {
				rsgInfos.add(RmiInterfaceGetRsgsExParser.toDataObject(resourceGroupInfo));
			}
		}
		Robj_interface_HUVMVdkcBox vdkcBox = new Robj_interface_HUVMVdkcBox();
		vdkcBox.setObjRsgInfo(rsgInfos.toArray(new Robj_interface_RSGRsgInfo[rsgInfos.size()]));
		return vdkcBox;
	}
}
