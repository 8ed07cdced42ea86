/*
 * Builds the request and reads the response for the parity group detail call, with one parser
 * instance carrying state between the two directions. convertFromModel expands the first request
 * model into one index object per requested parity group. setupInputIF puts that array into the
 * call's input object, getOutputData takes the detail array from the output object, and
 * convertToModel maps it into a single response model. The four version flags are written only in
 * convertFromModel and read in convertToModel, so convertFromModel must run first on the same
 * instance, or the flags stay false and only base fields are mapped.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.basic.parser;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceGetParityGroupInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceParityGroupIndex;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceParityGroupInfoDetail;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.util.ArrayList;
import java.util.List;

import lanvivan.common.Robj_interface_RJiPGIndex;
import lanvivan.common.Robj_interface_RJiPGInfoDetail2;
import lanvivan.common.Robj_interface_RJiPGInfoDetail3;
import lanvivan.common.Robj_interface_RJiPGInfoDetail4;
import lanvivan.common.Robj_interface_RJiPGInfoDetail5;
import lanvivan.common.Robj_interface_RJiPGInfoDetail6;
import lanvivan.common.Robj_interface_RJiPGInfoDetail_IN;
import lanvivan.common.Robj_interface_RJiPGInfoDetail_OUT;

/**
 * RmiInterfacePGInfoDetailParser is RMI interface parser class for RJiPGInfoDetail() API
 */
public class RmiInterfacePGInfoDetailParser<E extends RmiDataModel> extends
        RmiInterfaceParser<RmiInterfaceGetParityGroupInfo>  {

	/**
	 * Flag of support for version 07-02-01
	 */
	private boolean isSupported_07_02_01 = false;
	/**
	 * Flag of support for version 09-00-00
	 */
	private boolean isSupported_09_00_00 = false;
	/**
	 * Flag of support for version 08-04-03
	 */
	private boolean isSupported_08_04_03 = false;
	/**
	 * Flag of support for version 08-05-00
	 */
	private boolean isSupported_08_05_00 = false;
	
	/**
	 * The constructor of class<br/>
	 * 
	 * @param modelType The data model type
	 */
	public RmiInterfacePGInfoDetailParser(Class<E> modelType) {
		super(modelType, new RmiInterfaceGetParityGroupInfo[0]);
	}

	@Override
	public Object convertFromModel(Object inputDataObj,
			List<RmiInterfaceGetParityGroupInfo> inputDataList) throws RmiInvocationException {
		/**
		 * Setting up the input data of RJiPGInfoDetail().
		 */

		// in case of getting parity group information
		Robj_interface_RJiPGIndex rmiData = null;
		// inputDataObj is the template index object, and each requested parity group gets its own
		// object produced from it by cloneMaker.
		if (inputDataObj instanceof Robj_interface_RJiPGIndex) {
			rmiData = (Robj_interface_RJiPGIndex) inputDataObj;
		} else {
			Assert.fail();
		}

		// A null or empty list goes to Assert.fail(). Only element 0 is read afterwards, so any
		// further elements are ignored.
		if (inputDataList == null || inputDataList.isEmpty()) {
			Assert.fail();
		}

		List<Robj_interface_RJiPGIndex> rmiDataList = new ArrayList<Robj_interface_RJiPGIndex>();
		// A null first element skips the loop, returns an empty array and leaves the version flags
		// as an earlier call set them.
		if (inputDataList.get(0) != null) {
			RmiInterfaceGetParityGroupInfo inputData = inputDataList.get(0);
			List<RmiInterfaceParityGroupIndex> inputDataReqList = inputData.getReqParityGroupList();
			// These flags decide which subclass casts convertToModel makes on each response
			// element.
			isSupported_07_02_01 = inputData.isSupported_07_02_01();
			isSupported_09_00_00 = inputData.isSupported_09_00_00();
			isSupported_08_04_03 = inputData.isSupported_08_04_03();
			isSupported_08_05_00 = inputData.isSupported_08_05_00();
			// Example: a request list of (FB4 1, PG 2) and (FB4 1, PG 3) gives a two-element array
			// whose objects carry those index pairs, in that order.
			for (RmiInterfaceParityGroupIndex inputDataReq : inputDataReqList) {

				// get parityGroup Information
				Robj_interface_RJiPGIndex rmiPGIndexClone = (Robj_interface_RJiPGIndex) cloneMaker
						.createClone(rmiData);
				int fb4Num = inputDataReq.getFb4Number();
				int pgNum = inputDataReq.getPgNumber();
				rmiPGIndexClone.setPGIndex(fb4Num, pgNum);
				rmiDataList.add(rmiPGIndexClone);
			}
		}
        Robj_interface_RJiPGIndex[] ret = rmiDataList.toArray(new Robj_interface_RJiPGIndex[0]);
		return ret;
	}

	@Override
	public Object setupInputIF(Object inputIFObj, Object rmiDataObj) {
		Robj_interface_RJiPGInfoDetail_IN inputIF = null;
		// The holder must be the RJiPGInfoDetail input type, and rmiDataObj must be the index
		// array that convertFromModel produced.
		if (inputIFObj instanceof Robj_interface_RJiPGInfoDetail_IN) {
			inputIF = (Robj_interface_RJiPGInfoDetail_IN) inputIFObj;
		} else {
			Assert.fail();
		}

		Robj_interface_RJiPGIndex[] rmiData = null;
		if (rmiDataObj instanceof Robj_interface_RJiPGIndex[]) {
			rmiData = (Robj_interface_RJiPGIndex[]) rmiDataObj;
		} else {
			Assert.fail();
		}

		// The same input object comes back with the index array set on it.
		inputIF.setRJiPGIndex(rmiData);
		return inputIF;
	}

	@Override
	public Robj_interface_RJiPGInfoDetail2[] getOutputData(
			Object outputIFObj) {
		// There is no type check before this cast, so any other output object throws a
		// ClassCastException.
		Robj_interface_RJiPGInfoDetail_OUT outputIF = (Robj_interface_RJiPGInfoDetail_OUT)outputIFObj;

		Robj_interface_RJiPGInfoDetail2[] outputData = outputIF.getDataObject();
		return outputData;
	}
	
	@Override
	public List<RmiInterfaceGetParityGroupInfo> convertToModel(Object rmiData) {
		Robj_interface_RJiPGInfoDetail2[] dataAry = null;
		if (rmiData instanceof Robj_interface_RJiPGInfoDetail2[]) {
			dataAry = (Robj_interface_RJiPGInfoDetail2[]) rmiData;
		} else {
			Assert.fail();
		}
	
		// Make RspParityGroupList
		List<RmiInterfaceParityGroupInfoDetail> modelRspList = new ArrayList<RmiInterfaceParityGroupInfoDetail>();
		for (Robj_interface_RJiPGInfoDetail2 data : dataAry) {
			RmiInterfaceParityGroupInfoDetail modelRsp = new RmiInterfaceParityGroupInfoDetail();
			modelRsp.setFb4Number(data.getIFB4());
			modelRsp.setPgNumber(data.getIPG());
			modelRsp.setSlprNumber(data.getSSLPR());
			modelRsp.setClprNumber(data.getSCLPR());
			modelRsp.setRaidLevel(data.getIRaidLevel());
			modelRsp.setHddType(data.getStrHDDType());
			modelRsp.setBaseEmulationTypeId(data.getIBaseEmulationType());
			modelRsp.setSizePgLBA(data.getLPGLBASize());
			modelRsp.setSizePDev(data.getLPDEVSize());
			modelRsp.setNumOfPDev(data.getSPDEVCount());
			modelRsp.setDriveType(data.getByDriveType());
			modelRsp.setProtectionLevel(data.getByProtectionLevel());
			modelRsp.setHddRevolutionSpeed(data.getNHDDrpm());
			
			// Each set flag requires the element to be an instance of the matching subclass, or
			// the cast throws a ClassCastException. The flags are independent, so several blocks
			// can apply to one element.
			if (isSupported_07_02_01) {
				Robj_interface_RJiPGInfoDetail3 data3 = (Robj_interface_RJiPGInfoDetail3) data;
				modelRsp.setPgSpecificInfo(data3.getPgSpecificInfo());
			}
			
			if (isSupported_09_00_00) {
				Robj_interface_RJiPGInfoDetail4 data4 = (Robj_interface_RJiPGInfoDetail4) data;
				modelRsp.setCopyBackMode(data4.getCopybackMode());
			}
			
			if (isSupported_08_04_03) {
				Robj_interface_RJiPGInfoDetail5 data5 = (Robj_interface_RJiPGInfoDetail5) data;	
				modelRsp.setDriveTypeDetail(data5.getByDriveTypeDetail());
			}
			
			if (isSupported_08_05_00) {
				Robj_interface_RJiPGInfoDetail6 data6 = (Robj_interface_RJiPGInfoDetail6) data;
				modelRsp.setVirtualizationSupport(data6.isBVirtualizationSupport());
				modelRsp.setVirtualizationMode(data6.isBVirtualizationMode());
			}
				
			modelRspList.add(modelRsp);
		}
	
		// Make model
		RmiInterfaceGetParityGroupInfo model = new RmiInterfaceGetParityGroupInfo();
	
		model.setRspParityGroupList(modelRspList);
		
		List<RmiInterfaceGetParityGroupInfo> modelList = new ArrayList<RmiInterfaceGetParityGroupInfo>();
		modelList.add(model);
		return modelList;
	}
}
