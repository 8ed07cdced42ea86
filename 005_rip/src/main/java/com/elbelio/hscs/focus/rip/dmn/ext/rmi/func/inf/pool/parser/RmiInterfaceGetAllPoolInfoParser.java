/*
 * Turns the RMI reply of the all-pool-information call into service-layer models. convertFromModel
 * changes nothing in the request; it only copies the version-support flags from the first input
 * model into this parser's fields. convertToModel reads those flags to decide whether the reply,
 * its pool detail entries and its tier entries may be cast to their extended subtypes. It must
 * therefore run after convertFromModel on the same instance, or only the base fields are copied.
 * setupInputIF only type-checks the input object, and getOutputData unwraps the data object
 * carried in the output wrapper.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.pool.parser;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.pool.RmiInterfaceAllPoolInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.pool.RmiInterfaceGetAllPoolInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.pool.RmiInterfacePoolInfoDetail;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.pool.RmiInterfacePoolPGKindInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.pool.RmiInterfaceTierInfo;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.util.ArrayList;
import java.util.List;

import lanvivan.common.Robj_interface_GetTierInfo2;
import lanvivan.common.Robj_interface_GetTierInfo3;
import lanvivan.common.Robj_interface_POOLInfoDetailSx;
import lanvivan.common.Robj_interface_POOLInfoDetailSx2;
import lanvivan.common.Robj_interface_POOLInfoDetailSx3;
import lanvivan.common.Robj_interface_POOLInfoDetailSx4;
import lanvivan.common.Robj_interface_POOLPGKindInfo;
import lanvivan.common.Robj_interface_POOLgetAllPoolInfoSx;
import lanvivan.common.Robj_interface_POOLgetAllPoolInfoSx2;
import lanvivan.common.Robj_interface_POOLgetAllPoolInfoSx_IN;
import lanvivan.common.Robj_interface_POOLgetAllPoolInfoSx_OUT;

/**
 * RMIデータとサービス層のモデル間のパーサです。<br>
 *
 */
public class RmiInterfaceGetAllPoolInfoParser<E extends RmiDataModel> extends
		RmiInterfaceParser<RmiInterfaceGetAllPoolInfo> {

	// 対応バージョン (use flag)
	private boolean isSupported_08_02_00 = false; // 08.02.00 対応 flag
	/**
	 * Like the flag above, these stay false until convertFromModel copies them from the first
	 * input model, and they keep that value on this instance for any later conversion.
	 */
	private boolean isSupported_08_02_01 = false; // 08.02.01 対応 flag
	private boolean isSupported_08_05_00 = false; // 08.05.00 対応 flag
	private boolean isSupported_08_07_01 = false; // 08.07.01 対応 flag

	/**
	 * E only comes from the caller. The parser always produces RmiInterfaceGetAllPoolInfo models,
	 * and the factory casts it to the E-typed interface.
	 */
	public RmiInterfaceGetAllPoolInfoParser(Class<E> modelType) {
		super(modelType, new RmiInterfaceGetAllPoolInfo[] {});
	}

	/**
	 * Returns inputDataObj unchanged. Its only effect is to record the version flags that
	 * convertToModel relies on; elements after index 0 are never read.
	 */
	@Override
	public Object convertFromModel(Object inputDataObj,
			List<RmiInterfaceGetAllPoolInfo> inputDataList)
			throws RmiInvocationException {
		// At least one element is required because the flags are taken from index 0 alone.
		if (inputDataList == null || inputDataList.isEmpty()) {
			Assert.fail();
		}
		// A null first element leaves the flags as they were: false on a new instance, or the
		// values from an earlier call on this one.
		if (inputDataList.get(0) != null) {
			RmiInterfaceGetAllPoolInfo inputData = inputDataList.get(0);
			this.isSupported_08_02_00 = inputData.isSupported_08_02_00();
			this.isSupported_08_02_01 = inputData.isSupported_08_02_01();
			this.isSupported_08_05_00 = inputData.isSupported_08_05_00();
			this.isSupported_08_07_01 = inputData.isSupported_08_07_01();
		}
		return inputDataObj;
	}

	/**
	 * rmiDataObj is not used, and no field of the input object is set; the same object is returned
	 * once its type has been checked.
	 */
	@Override
	public Object setupInputIF(Object inputIFObj, Object rmiDataObj) {
		Robj_interface_POOLgetAllPoolInfoSx_IN inputIF = null;

		if (inputIFObj instanceof Robj_interface_POOLgetAllPoolInfoSx_IN) {
			inputIF = (Robj_interface_POOLgetAllPoolInfoSx_IN) inputIFObj;
		} else {
			// Any other type, including null, is routed to Assert.fail.
			Assert.fail();
		}

		return inputIF;
	}

	/**
	 * There is no type check here, so an object of another type causes a ClassCastException, and a
	 * null argument causes a NullPointerException when getDataObject is called.
	 */
	@Override
	public Robj_interface_POOLgetAllPoolInfoSx getOutputData(Object outputIFObj) {
		Robj_interface_POOLgetAllPoolInfoSx_OUT outputIF = (Robj_interface_POOLgetAllPoolInfoSx_OUT) outputIFObj;
		Robj_interface_POOLgetAllPoolInfoSx outputData = outputIF
				.getDataObject();
		return outputData;
	}

	/**
	 * Builds one aggregate from the reply's totals. It adds one detail entry per pool element in
	 * reply order, each with nested PG-kind and tier lists, and returns it wrapped in a
	 * single-element list. For example, a reply with 3 pools of 2 tiers each yields a list of one
	 * model whose aggregate holds 3 details, each with 2 tier entries.
	 */
	@Override
	public List<RmiInterfaceGetAllPoolInfo> convertToModel(Object rmiData) {
		// RMIデータ⇒変換⇒サービス層のモデル

		Robj_interface_POOLgetAllPoolInfoSx data = null;

		if (rmiData instanceof Robj_interface_POOLgetAllPoolInfoSx) {
			data = (Robj_interface_POOLgetAllPoolInfoSx) rmiData;
		} else {
			// Non-matching or null replies go to Assert.fail instead of being converted.
			Assert.fail();
		}

		// Every getter value is copied as returned, with no unit conversion or range check.
		RmiInterfaceAllPoolInfo modelResponse = new RmiInterfaceAllPoolInfo();

		//data -> model
		modelResponse.setAouPoolSystemCapacity(data.getLAOUPoolSysCapa());
		modelResponse.setAouPoolCapacity(data.getLAOUPoolCapaTotal());
		modelResponse.setDpVolumeSystemCapacity(data.getLDPVolSysCapa());
		modelResponse.setDpVolumeCapacity(data.getLDPVolCapa());
		modelResponse.setAouPoolUsedTotalCapacity(data.getLAOUPoolUsedTotal());
		modelResponse.setAouPoolSystemCapacityEst(data.getLAOUPoolSysCapaEst());
		modelResponse.setDpVolumeSystemCapacityEst(data.getLDPVolSysCapaEst());
		modelResponse
				.setMainframeAOUPoolSystemCapacity(data.getLMFAOUPoolSysCapa());
		modelResponse
				.setMainframeAOUPoolCapacityTotal(data.getLMFAOUPoolCapaTotal());
		modelResponse
				.setMainframeDPVolumeSystemCapacity(data.getLMFDPVolSysCapa());
		modelResponse.setMainframeDPVolumeCapacity(data.getLMFDPVolCapa());
		modelResponse
				.setMainframeAOUPoolUsedCapacityTotal(data.getLMFAOUPoolUsedTotal());
		modelResponse
				.setMainframeAOUPoolSystemCapacityEst(data.getLMFAOUPoolSysCapaEst());
		modelResponse
				.setMainframeDPVolumeSystemCapacityEst(data.getLMFDPVolSysCapaEst());
		modelResponse.setDsPoolSystemCapacity(data.getLDSPoolSysCapa());
		modelResponse.setDsPoolCapacityTotal(data.getLDSPoolCapaTotal());
		modelResponse.setDsVolumeSystemCapacity(data.getLDSVolSysCap());
		modelResponse.setDsVolumeCapacity(data.getLDSVolCapa());
		modelResponse.setDsPoolUsedCapacityTotal(data.getLDSPoolUsedTotal());
		modelResponse.setDsPoolSystemCapacityEst(data.getLDSPoolSysCapaEst());
		modelResponse.setDsPairSystemCapacityEst(data.getLDSPairSysCapaEst());
		modelResponse.setPoolControlInformation(data.getLPoolControl());

		List<RmiInterfacePoolInfoDetail> poolInfoDetails = new ArrayList<RmiInterfacePoolInfoDetail>();
		// The pool order of the reply is kept in the detail list; an empty pool array gives an
		// empty list, while a null one makes the for-each throw a NullPointerException.
		for(Robj_interface_POOLInfoDetailSx infoDetailObject : data.getObjPoolInfo()) {
			RmiInterfacePoolInfoDetail poolInfoDetail = new RmiInterfacePoolInfoDetail();

			poolInfoDetail.setPoolId(infoDetailObject.getSPoolId());
			poolInfoDetail.setPoolThreshold(infoDetailObject.getSPoolThreshold());
			poolInfoDetail.setPoolDepletionThreshold(infoDetailObject.getSPoolDepletionThreshold());
			poolInfoDetail.setPoolFixThreshold(infoDetailObject.getSPoolFixThreshold());
			poolInfoDetail.setPoolGrainSize(infoDetailObject.getSPoolGrainSize());
			poolInfoDetail.setPoolKind(infoDetailObject.getByPoolKind());
			poolInfoDetail.setPoolThresholdMode(infoDetailObject.getSPoolThresholdMode());
			poolInfoDetail.setPoolCapacity(infoDetailObject.getLPoolCapa());
			poolInfoDetail.setPoolPages(infoDetailObject.getLPoolPages());
			poolInfoDetail.setPoolUsedCapacity(infoDetailObject.getLPoolUsed());
			poolInfoDetail.setPoolUsedPages(infoDetailObject.getLPoolUsedPages());
			poolInfoDetail.setAouUsedPages(infoDetailObject.getLAOUUsed());
			poolInfoDetail.setPageSize(infoDetailObject.getLPageSize());
			poolInfoDetail.setPoolStatus(infoDetailObject.getLPoolStatus());
			poolInfoDetail.setPoolVolumeNumbers(infoDetailObject.getIPoolVolNum());
			poolInfoDetail.setMaxSubscriptionRate(infoDetailObject.getIMaxSubscription());

			// PG Kind info
			List<RmiInterfacePoolPGKindInfo> poolPGKindInfos = new ArrayList<RmiInterfacePoolPGKindInfo>();
			// Each pool gets its own new PG-kind list, so entries never carry over between pools;
			// it is filled from the drive attribute and RAID level only.
			for(Robj_interface_POOLPGKindInfo pgKindInfoInInfoDetailObject : infoDetailObject.getObjPOOLPGKindInfo()) {
				RmiInterfacePoolPGKindInfo poolPGKindInfo = new RmiInterfacePoolPGKindInfo();

				poolPGKindInfo.setDriveAttribute(pgKindInfoInInfoDetailObject.getIDriveAttribute());
				poolPGKindInfo.setRaidLevel(pgKindInfoInInfoDetailObject.getIRAIDLevel());
				poolPGKindInfos.add(poolPGKindInfo);
			}
			poolInfoDetail.setPgKindInformation(poolPGKindInfos);

			poolInfoDetail.setEmulationType(infoDetailObject.getIEmulationType());
			poolInfoDetail.setTierControlInformation(infoDetailObject.getSTierControlInfo());
			poolInfoDetail.setMonitoringExecutionCycle(infoDetailObject.getSExecutionCycle());
			poolInfoDetail.setRelocateStartPeriodHour(infoDetailObject.getByRelocateStartPeriodHour());
			poolInfoDetail.setRelocateStartPeriodMinute(infoDetailObject.getByRelocateStartPeriodMinute());
			poolInfoDetail.setRelocateEndPeriodHour(infoDetailObject.getByRelocateEndPeriodHour());
			poolInfoDetail.setRelocateEndPeriodMinute(infoDetailObject.getByRelocateEndPeriodMinute());
			poolInfoDetail.setMonitorStartPeriodHour(infoDetailObject.getByMonitorStartPeriodHour());
			poolInfoDetail.setMonitorStartPeriodMinute(infoDetailObject.getByMonitorStartPeriodMinute());
			poolInfoDetail.setMonitorEndPeriodHour(infoDetailObject.getByMonitorEndPeriodHour());
			poolInfoDetail.setMonitorEndPeriodMinute(infoDetailObject.getByMonitorEndPeriodMinute());
			poolInfoDetail.setTierRelocatePolicy(infoDetailObject.getITierRelocatePolicy());
			poolInfoDetail.setRelocationSpeed(infoDetailObject.getByRelocationSpeed());

			// Tier info
			List<RmiInterfaceTierInfo> tierInfos = new ArrayList<RmiInterfaceTierInfo>();
			// Elements are typed as the base tier class; the extended fields further down are read
			// only after a version-gated cast.
			for(Robj_interface_GetTierInfo2 tierInfoInInfoDetailObject : infoDetailObject.getObjGetTierInfo()) {
				RmiInterfaceTierInfo tierInfo = new RmiInterfaceTierInfo();

				tierInfo.setTierRangeValue(tierInfoInInfoDetailObject.getLTierRangeValue());
				tierInfo.setTierRangeDelta(tierInfoInInfoDetailObject.getLTierRangeDelta());
				tierInfo.setUseTier(tierInfoInInfoDetailObject.getLUseTier());
				tierInfo.setTotalTier(tierInfoInInfoDetailObject.getLTotalTier());
				tierInfo.setAlocateTierCapacityRate(tierInfoInInfoDetailObject.getSTierAlocateCapa());
				tierInfo.setRelocateTierCapacityRate(tierInfoInInfoDetailObject.getSTierRelocateCapa());
				tierInfo.setDriveAttribute(tierInfoInInfoDetailObject.getIDriveAttribute());
				tierInfo.setRaidLevel(tierInfoInInfoDetailObject.getIRAIDLevel());

				// With the 08.05.00 flag set, every tier element must really be a GetTierInfo3, or
				// the cast throws a ClassCastException. Without the flag, the actual page counts
				// are left at the model's defaults.
				if (isSupported_08_05_00) {
					Robj_interface_GetTierInfo3 tierInfo3 = (Robj_interface_GetTierInfo3)tierInfoInInfoDetailObject;
					tierInfo.setActualUsedPages(tierInfo3.getLActualUsedPages());
					tierInfo.setActualTotalPages(tierInfo3.getLActualTotalPages());
				}

				tierInfos.add(tierInfo);
			}
			poolInfoDetail.setTierInformation(tierInfos);

			// The fields up to here come from the base detail type and are set whatever flags are
			// on.
			poolInfoDetail.setIsExternalMixCompatible(infoDetailObject.getSExternalMixCompatible());

			// 08.02.00以上 added
			// Pool Option Flag
			if (this.isSupported_08_02_00) {
				// Each flag is tested on its own, so a detail object must be of the subtype for
				// every flag that is on; a mismatch throws a ClassCastException.
				Robj_interface_POOLInfoDetailSx2 infoDetail2 = (Robj_interface_POOLInfoDetailSx2)infoDetailObject;
				poolInfoDetail.setPoolOptionFlag(infoDetail2.getLPoolOptionFlag());
			}
			// 08.02.01以上 added
			if (this.isSupported_08_02_01) {
				// Reserved Pool Pages
				Robj_interface_POOLInfoDetailSx3 infoDetail3 = (Robj_interface_POOLInfoDetailSx3)infoDetailObject;
				// Reserved pages stay unset unless the 08.02.01 flag is on.
				poolInfoDetail.setReservedPoolPages(infoDetail3.getLPoolReservedPages());
			}
			// 08.05.00以上 added
			if (this.isSupported_08_05_00) {
				// The same 08.05.00 flag also gates the tier cast above, so one flag governs both
				// the pool-level and the tier-level actual capacity fields.
				Robj_interface_POOLInfoDetailSx4 infoDetail4 = (Robj_interface_POOLInfoDetailSx4)infoDetailObject;
				// Pool Enlargement Factor
				poolInfoDetail.setPoolEnlargementFactor(infoDetail4.getSPoolEnlargementFactor());
				// FMC Pool Enlargement Factor
				poolInfoDetail.setPoolFmcEnlargementFactor(infoDetail4.getSPoolFmcEnlargementFactor());
				// Actual Pool Capacity
				poolInfoDetail.setActualPoolCapacity(infoDetail4.getLPoolActualCapa());
				// Actual Pool Pages
				poolInfoDetail.setActualPoolPages(infoDetail4.getLPoolActualPages());
				// Used Physical Capacity
				poolInfoDetail.setUsedPhysicalCapacity(infoDetail4.getLPoolActualUsedCapa());
				// Actual Used Pool Pages
				poolInfoDetail.setActualUsedPoolPages(infoDetail4.getLPoolActualUsedPages());
				// Available FMC Pool Volumes Capacity
				poolInfoDetail.setAvailableFMCPoolVolumesCapacity(infoDetail4.getLPoolFmcLogicalCapa());
				// Logical FMC Pool Pages
				poolInfoDetail.setLogicalFMCPoolPages(infoDetail4.getLPoolFmcLogicalPages());
				// Available Physical FMC Pool Volumes Capacity
				poolInfoDetail.setAvailablePhysicalFMCPoolVolumesCapacity(infoDetail4.getLPoolFmcActualCapa());
				// Actual FMC Pool Pages
				poolInfoDetail.setActualFMCPoolPages(infoDetail4.getLPoolFmcActualPages());
				// Logical Used FMC Pool Sub Blocks
				poolInfoDetail.setLogicalUsedFMCPoolSubBlocks(infoDetail4.getLPoolFmcLogicalUsedSubBlocks());
				// Actual Used FMC Pool Sub Blocks
				poolInfoDetail.setActualUsedFMCPoolSubBlocks(infoDetail4.getLPoolFmcActualUsedSubBlocks());
			}

			// The entry is added only after all of its nested lists and gated fields are filled.
			poolInfoDetails.add(poolInfoDetail);
		}
		modelResponse.setPoolInfomationDetails(poolInfoDetails);

		// 08.02.00.00以上
		if (this.isSupported_08_02_00) {
			// Pool SOM Flag
			Robj_interface_POOLgetAllPoolInfoSx2 data2 = (Robj_interface_POOLgetAllPoolInfoSx2)data;
			// The top-level reply object must be the Sx2 subtype when the 08.02.00 flag is on.
			// This runs after the detail loop, so a bad cast here discards the whole conversion.
			modelResponse.setPoolSOMFlag(data2.getLPoolSOMFlag());
		}

		// The aggregate is wrapped so the result matches the list-of-model form the base parser
		// works with.
		RmiInterfaceGetAllPoolInfo model = new RmiInterfaceGetAllPoolInfo();
		model.setAllPoolInfo(modelResponse);

		List<RmiInterfaceGetAllPoolInfo> modelList = new ArrayList<RmiInterfaceGetAllPoolInfo>();
		modelList.add(model);

		// The list always holds exactly one model, whatever number of pools the reply holds.
		return modelList;
	}

}
