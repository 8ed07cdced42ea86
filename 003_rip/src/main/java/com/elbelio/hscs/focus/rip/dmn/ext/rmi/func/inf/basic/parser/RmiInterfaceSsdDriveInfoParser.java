/*
 * Handles the SSD drive-information call. It accepts a prepared input-IF object as is, pulls the
 * drive array out of the output IF, and maps each drive entry into a model. Its class-ID entry
 * carries only an input-IF class ID, with the data class ID -1 and no clone maker. That matches
 * passing the input object through unchanged.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.basic.parser;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceSsdDriveInfo;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.util.ArrayList;
import java.util.List;

import lanvivan.common.Robj_interface_MNTSsdDriveInfo;
import lanvivan.common.Robj_interface_MNTgetSsdDriveInfo_IN;
import lanvivan.common.Robj_interface_MNTgetSsdDriveInfo_OUT;

/**
 * {@link Robj_interface_MNTgetSsdDriveInfo_IN} の RMI パーサークラス.<br>
 * 
 *
 */
public class RmiInterfaceSsdDriveInfoParser extends RmiInterfaceParser<RmiInterfaceSsdDriveInfo> {

	/**
	 * 引数付きコンストラクタ.<br>
	 * 
	 * @param modelType 生成する実データモデルの型
	 */
	public RmiInterfaceSsdDriveInfoParser(Class<? extends RmiDataModel> modelType) {
		// Takes any RmiDataModel subtype instead of a type parameter, which is why the factory
		// builds it raw and casts it.
		super(modelType, new RmiInterfaceSsdDriveInfo[0]);
	}

	/* (非 Javadoc)
	 * @see com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceParser#setupInputIF(java.lang.Object, java.lang.Object)
	 */
	@Override
	public Object setupInputIF(Object inputIFObj, Object rmiDataObj) {
		// rmiDataObj is ignored; the input IF is returned untouched when it has the expected type.
		if (inputIFObj instanceof Robj_interface_MNTgetSsdDriveInfo_IN) {
			return inputIFObj;
		}

		// Any other type ends here, and so does null, since null fails instanceof.
		throw Assert.fail();
	}

	/* (非 Javadoc)
	 * @see com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceParser#getOutputData(java.lang.Object)
	 */
	@Override
	public Robj_interface_MNTSsdDriveInfo[] getOutputData(Object outputIFObj) {
		// An object that is not the SSD output IF throws ClassCastException here.
		Robj_interface_MNTgetSsdDriveInfo_OUT outputIF = (Robj_interface_MNTgetSsdDriveInfo_OUT) outputIFObj;
		return outputIF.getSsdDriveInfo();
	}

	/**
	 * @see com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.IRmiInterfaceParser#convertToModel(java.lang.Object)
	 */
	@Override
	public List<RmiInterfaceSsdDriveInfo> convertToModel(Object rmiData) {
		Robj_interface_MNTSsdDriveInfo[] dataAry = null;
		// A null rmiData also fails this test and goes to Assert.fail.
		if (rmiData instanceof Robj_interface_MNTSsdDriveInfo[]) {
			dataAry = (Robj_interface_MNTSsdDriveInfo[]) rmiData;
		} else {
			Assert.fail();
		}

		List<RmiInterfaceSsdDriveInfo> modelResponseList = new ArrayList<RmiInterfaceSsdDriveInfo>();

		for (Robj_interface_MNTSsdDriveInfo data : dataAry) {
			RmiInterfaceSsdDriveInfo modelResponse = new RmiInterfaceSsdDriveInfo();
			// Each drive's device numbers, drive type, endurance and threshold values are copied
			// one to one into a new model.
			modelResponse.setCdev(data.getICdev());
			modelResponse.setRdev(data.getIRdev());
			modelResponse.setDriveType(data.getByDriveType());
			modelResponse.setEndurance(data.getSEndurance());
			modelResponse.setDsTh(data.getSDsTh());
			modelResponse.setWarningTh(data.getSWarningTh());
			modelResponse.setBattEndurance(data.getSBattEndurance());
			modelResponse.setBattWarningTh(data.getSBattWarningTh());
			modelResponseList.add(modelResponse);
		}

		return modelResponseList;
	}
}
