/*
 * Converts partition data between the RMI object Robj_interface_RJiPRMClass and
 * RmiInterfacePRMClass, in both directions. convertToModel checks the input type and wraps a
 * single toModel result in a list. The package-level static toDataObject runs the other way, so
 * the PRMsetSendClass parser can embed partition info in its request. Each CLPR entry is mapped
 * field by field. A null CLPR array or list on either side becomes an empty one, and so does a
 * null PG index.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.cache.parser;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.cache.RmiInterfaceClprClass;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.cache.RmiInterfacePRMClass;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lanvivan.common.Robj_interface_RJiCLPRInfo;
import lanvivan.common.Robj_interface_RJiPRMClass;

/**
 * getPRMClassの結果(キャッシュのパーティション情報: CLPRの最大数とCLPRの一覧)を {@link RmiInterfacePRMClass} に変換するパーサーです。
 * 変換は両方向で、PRMsetSendClassのパーサーが送り返すパーティション情報にも使います。
 */
public class RmiInterfaceGetPRMClassParser<E extends RmiDataModel> extends RmiInterfaceParser<E> {

	@SuppressWarnings("unchecked")
	public RmiInterfaceGetPRMClassParser(Class<E> modelType) {
		super(modelType, (E[]) new RmiInterfacePRMClass[0]);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<E> convertToModel(Object rmiData) {
		// Null and any type other than RJiPRMClass are rejected through Assert.fail().
		if (!(rmiData instanceof Robj_interface_RJiPRMClass)) {
			throw Assert.fail();
		}
		List<E> modelList = new ArrayList<E>();
		// For an accepted input the list always holds exactly one model.
		modelList.add((E) toModel((Robj_interface_RJiPRMClass) rmiData));
		return modelList;
	}

	static RmiInterfacePRMClass toModel(Robj_interface_RJiPRMClass prmClass) {
		RmiInterfacePRMClass model = new RmiInterfacePRMClass();
		model.setMaxNumClpr(prmClass.getSMaxNumClpr());
		List<RmiInterfaceClprClass> clprList = new ArrayList<RmiInterfaceClprClass>();
		if (prmClass.getObjCLPRInfo() != null) {
			for (Robj_interface_RJiCLPRInfo info : prmClass.getObjCLPRInfo()) {
				RmiInterfaceClprClass clpr = new RmiInterfaceClprClass();
				clpr.setClprNumber(info.getSCLPR());
				clpr.setClprName(info.getStrCLPRName());
				clpr.setCacheCapacity(info.getICacheCapacity());
				clpr.setDcrCapacity(info.getIDCRCapacity());
				clpr.setDcrExtentLimit(info.getIDCRExtentLimit());
				// A new ArrayList copies the PG index entries, so later edits to the model list
				// leave the RMI array untouched; a null array gives an empty list.
				clpr.setPgIndexList(info.getObjPGIndex() == null ? new ArrayList<Object>()
						: new ArrayList<Object>(Arrays.asList(info.getObjPGIndex())));
				clprList.add(clpr);
			}
		}
		model.setClprInfoList(clprList);
		return model;
	}

	static Robj_interface_RJiPRMClass toDataObject(RmiInterfacePRMClass model) {
		Robj_interface_RJiPRMClass prmClass = new Robj_interface_RJiPRMClass();
		prmClass.setSMaxNumClpr(model.getMaxNumClpr());
		List<Robj_interface_RJiCLPRInfo> infos = new ArrayList<Robj_interface_RJiCLPRInfo>();
		if (model.getClprInfoList() != null) {
			for (RmiInterfaceClprClass clpr : model.getClprInfoList()) {
				Robj_interface_RJiCLPRInfo info = new Robj_interface_RJiCLPRInfo();
				info.setSCLPR(clpr.getClprNumber());
				info.setStrCLPRName(clpr.getClprName());
				info.setICacheCapacity(clpr.getCacheCapacity());
				info.setIDCRCapacity(clpr.getDcrCapacity());
				info.setIDCRExtentLimit(clpr.getDcrExtentLimit());
				// toArray copies into a new Object[]; a null list sends an empty array, which
				// mirrors toModel.
				info.setObjPGIndex(clpr.getPgIndexList() == null ? new Object[0] : clpr.getPgIndexList().toArray());
				infos.add(info);
			}
		}
		// The array is sized from the list, so a partition with no CLPR entries gets a zero-length
		// array, not null.
		prmClass.setObjCLPRInfo(infos.toArray(new Robj_interface_RJiCLPRInfo[infos.size()]));
		return prmClass;
	}
}
