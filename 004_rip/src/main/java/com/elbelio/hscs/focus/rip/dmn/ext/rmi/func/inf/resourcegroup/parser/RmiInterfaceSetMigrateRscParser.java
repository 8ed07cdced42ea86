/*
 * Fills the RSGsetMigrateRsc input from a RmiInterfaceResourceGroupMigrate model. convertFromModel
 * copies the model's resource groups into the data object, and setupInputIF puts that data object
 * into the input interface object. On the output side, getOutputData passes the object through
 * unchecked, and convertToModel ignores it.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.resourcegroup.parser;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceResourceGroup;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceResourceGroupMigrate;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.util.ArrayList;
import java.util.List;

import lanvivan.common.Robj_interface_RSGRsgEx;
import lanvivan.common.Robj_interface_RSGsetMigrateRsc;
import lanvivan.common.Robj_interface_RSGsetMigrateRsc_IN;

/**
 * RSGsetMigrateRsc(リソースグループ間の資源の移動)の入力 {@link RmiInterfaceResourceGroupMigrate} を
 * データオブジェクトに変換するパーサーです。設定系のため、結果のモデルはありません。
 */
public class RmiInterfaceSetMigrateRscParser<E extends RmiDataModel> extends RmiInterfaceParser<E> {

	@SuppressWarnings("unchecked")
	public RmiInterfaceSetMigrateRscParser(Class<E> modelType) {
		// The empty array's element type is RmiInterfaceResourceGroupMigrate, whatever modelType
		// is passed.
		super(modelType, (E[]) new RmiInterfaceResourceGroupMigrate[0]);
	}

	/**
	 * 先頭のモデルの移動先リソースグループと資源を、生成済みのデータオブジェクトにコピーします。
	 */
	@Override
	protected Object convertFromModel(Object targetDataObj, List<E> inputData) throws RmiInvocationException {
		// Any other data object, or null, fails.
		if (!(targetDataObj instanceof Robj_interface_RSGsetMigrateRsc)) {
			throw Assert.fail();
		}
		Robj_interface_RSGsetMigrateRsc rmiData = (Robj_interface_RSGsetMigrateRsc) targetDataObj;
		// Only the first model is used and the rest are ignored; an empty list makes get(0) throw,
		// and another model type fails the cast with ClassCastException.
		RmiInterfaceResourceGroupMigrate migrate = (RmiInterfaceResourceGroupMigrate) inputData.get(0);
		List<Robj_interface_RSGRsgEx> rsgs = new ArrayList<Robj_interface_RSGRsgEx>();
		// A null list gives an empty array. Three groups give three RSGRsgEx entries in the same
		// order, each converted by RmiInterfaceGetRsgsExParser.
		if (migrate.getResourceGroupList() != null) {
			for (RmiInterfaceResourceGroup resourceGroup : migrate.getResourceGroupList()) {
				rsgs.add(RmiInterfaceGetRsgsExParser.toDataObject(resourceGroup));
			}
		}
		rmiData.setObjRsg(rsgs.toArray(new Robj_interface_RSGRsgEx[rsgs.size()]));
		return rmiData;
	}

	@Override
	protected Object setupInputIF(Object inputIFObj, Object inputDataObj) {
		// The input interface object must be RSGsetMigrateRsc_IN; anything else, or null, fails.
		if (!(inputIFObj instanceof Robj_interface_RSGsetMigrateRsc_IN)) {
			throw Assert.fail();
		}
		Robj_interface_RSGsetMigrateRsc_IN inputIF = (Robj_interface_RSGsetMigrateRsc_IN) inputIFObj;
		// No instanceof check guards inputDataObj, so an object of another type throws
		// ClassCastException here.
		inputIF.setDataObject((Robj_interface_RSGsetMigrateRsc) inputDataObj);
		return inputIF;
	}

	@Override
	public Object getOutputData(Object outputIFObj) {
		// The output object is returned as it is, with no type check.
		return outputIFObj;
	}

	@Override
	public List<E> convertToModel(Object rmiData) {
		// A new empty list on each call; rmiData is not read.
		return new ArrayList<E>();
	}
}
