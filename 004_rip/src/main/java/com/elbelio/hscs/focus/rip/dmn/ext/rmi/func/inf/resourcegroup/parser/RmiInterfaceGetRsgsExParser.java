/*
 * Converts resource groups between the RMI object Robj_interface_RSGRsgEx and
 * RmiInterfaceResourceGroup. getOutputData unwraps the data array from the RSGgetRsgsEx_OUT
 * object, and convertToModel maps each element through toModel in order. The static
 * toModel/toDataObject pairs, one for the whole group and one for its info, are package-level, so
 * other parsers in this package can build requests from models. The four resource lists (LDEV,
 * parity group, port, host group) are mapped field by field. A null list or array on either side
 * becomes an empty one.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.resourcegroup.parser;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceHostGroupIndex;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceLdevIndex;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceParityGroupIndex;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfacePortIndex;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceResourceGroup;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceResourceGroupInfo;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.util.ArrayList;
import java.util.List;

import lanvivan.common.Robj_interface_RJiHostGroupIndex;
import lanvivan.common.Robj_interface_RJiLDEVIndex;
import lanvivan.common.Robj_interface_RJiPGIndex;
import lanvivan.common.Robj_interface_RJiPortIndex;
import lanvivan.common.Robj_interface_RSGRsgEx;
import lanvivan.common.Robj_interface_RSGRsgInfo;
import lanvivan.common.Robj_interface_RSGgetRsgsEx_OUT;

/**
 * RSGgetRsgsEx(全リソースグループ情報取得)の結果を {@link RmiInterfaceResourceGroup} のリストに変換するパーサーです。
 * リソースグループとその資源の変換は、RSGsetMigrateRscのパーサーも使います。
 */
public class RmiInterfaceGetRsgsExParser<E extends RmiDataModel> extends RmiInterfaceParser<E> {

	@SuppressWarnings("unchecked")
	public RmiInterfaceGetRsgsExParser(Class<E> modelType) {
		super(modelType, (E[]) new RmiInterfaceResourceGroup[0]);
	}

	@Override
	public Object getOutputData(Object outputIFObj) {
		// Null and any other output type fail through Assert.fail(). The result is the inner data
		// object, which convertToModel then type-checks.
		if (!(outputIFObj instanceof Robj_interface_RSGgetRsgsEx_OUT)) {
			throw Assert.fail();
		}
		return ((Robj_interface_RSGgetRsgsEx_OUT) outputIFObj).getDataObject();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<E> convertToModel(Object rmiData) {
		// Only the array type is accepted, so a null data object taken from the output also fails
		// here.
		if (!(rmiData instanceof Robj_interface_RSGRsgEx[])) {
			throw Assert.fail();
		}
		List<E> modelList = new ArrayList<E>();
		// Models keep the order of the array; an empty array gives an empty list.
		for (Robj_interface_RSGRsgEx rsg : (Robj_interface_RSGRsgEx[]) rmiData) {
			modelList.add((E) toModel(rsg));
		}
		return modelList;
	}

	static RmiInterfaceResourceGroup toModel(Robj_interface_RSGRsgEx rsg) {
		RmiInterfaceResourceGroup model = new RmiInterfaceResourceGroup();
		// A missing info object leaves the model's info null, while the four lists below are
		// always set, and are empty when the RMI side has none.
		if (rsg.getObjRsgInfo() != null) {
			model.setResourceGroupInfo(toModel(rsg.getObjRsgInfo()));
		}
		List<RmiInterfaceLdevIndex> ldevList = new ArrayList<RmiInterfaceLdevIndex>();
		if (rsg.getObjLDEV() != null) {
			for (Robj_interface_RJiLDEVIndex ldev : rsg.getObjLDEV()) {
				RmiInterfaceLdevIndex index = new RmiInterfaceLdevIndex();
				// LDKC, CU and LDEV numbers are copied as three separate fields; no combined
				// number is formed.
				index.setLdkcNumber(ldev.getSLDKC());
				index.setCuId(ldev.getSCU());
				index.setLdevId(ldev.getSLDEV());
				ldevList.add(index);
			}
		}
		model.setLdevList(ldevList);
		List<RmiInterfaceParityGroupIndex> pgList = new ArrayList<RmiInterfaceParityGroupIndex>();
		if (rsg.getObjPG() != null) {
			for (Robj_interface_RJiPGIndex pg : rsg.getObjPG()) {
				RmiInterfaceParityGroupIndex index = new RmiInterfaceParityGroupIndex();
				// getIFB4 feeds functionBlockId and getIPG feeds parityGroupId; toDataObject sets
				// both back through a single setPGIndex call.
				index.setFunctionBlockId(pg.getIFB4());
				index.setParityGroupId(pg.getIPG());
				pgList.add(index);
			}
		}
		model.setParityGroupList(pgList);
		List<RmiInterfacePortIndex> portList = new ArrayList<RmiInterfacePortIndex>();
		if (rsg.getObjPort() != null) {
			for (Robj_interface_RJiPortIndex port : rsg.getObjPort()) {
				RmiInterfacePortIndex index = new RmiInterfacePortIndex();
				index.setPortId(port.getSPort());
				portList.add(index);
			}
		}
		model.setPortList(portList);
		List<RmiInterfaceHostGroupIndex> hostGroupList = new ArrayList<RmiInterfaceHostGroupIndex>();
		if (rsg.getObjHostGroup() != null) {
			for (Robj_interface_RJiHostGroupIndex hostGroup : rsg.getObjHostGroup()) {
				RmiInterfaceHostGroupIndex index = new RmiInterfaceHostGroupIndex();
				index.setPortId(hostGroup.getSPort());
				index.setHostGroupId(hostGroup.getSHostGroup());
				hostGroupList.add(index);
			}
		}
		model.setHostGroupList(hostGroupList);
		return model;
	}

	static Robj_interface_RSGRsgEx toDataObject(RmiInterfaceResourceGroup model) {
		Robj_interface_RSGRsgEx rsg = new Robj_interface_RSGRsgEx();
		// Info is sent only when present, so for a model without it the RMI object's info is left
		// unset.
		if (model.getResourceGroupInfo() != null) {
			rsg.setObjRsgInfo(toDataObject(model.getResourceGroupInfo()));
		}
		List<Robj_interface_RJiLDEVIndex> ldevs = new ArrayList<Robj_interface_RJiLDEVIndex>();
		if (model.getLdevList() != null) {
			for (RmiInterfaceLdevIndex index : model.getLdevList()) {
				Robj_interface_RJiLDEVIndex ldev = new Robj_interface_RJiLDEVIndex();
				ldev.setSLDKC(index.getLdkcNumber());
				ldev.setSCU(index.getCuId());
				ldev.setSLDEV(index.getLdevId());
				ldevs.add(ldev);
			}
		}
		// Each list becomes an array sized from the list, so an absent or empty list sends a
		// zero-length array, never null.
		rsg.setObjLDEV(ldevs.toArray(new Robj_interface_RJiLDEVIndex[ldevs.size()]));
		List<Robj_interface_RJiPGIndex> pgs = new ArrayList<Robj_interface_RJiPGIndex>();
		if (model.getParityGroupList() != null) {
			for (RmiInterfaceParityGroupIndex index : model.getParityGroupList()) {
				Robj_interface_RJiPGIndex pg = new Robj_interface_RJiPGIndex();
				// setPGIndex takes the function block first and the parity group second, reversing
				// the two getters that toModel reads.
				pg.setPGIndex(index.getFunctionBlockId(), index.getParityGroupId());
				pgs.add(pg);
			}
		}
		rsg.setObjPG(pgs.toArray(new Robj_interface_RJiPGIndex[pgs.size()]));
		List<Robj_interface_RJiPortIndex> ports = new ArrayList<Robj_interface_RJiPortIndex>();
		if (model.getPortList() != null) {
			for (RmiInterfacePortIndex index : model.getPortList()) {
				Robj_interface_RJiPortIndex port = new Robj_interface_RJiPortIndex();
				port.setSPort(index.getPortId());
				ports.add(port);
			}
		}
		rsg.setObjPort(ports.toArray(new Robj_interface_RJiPortIndex[ports.size()]));
		List<Robj_interface_RJiHostGroupIndex> hostGroups = new ArrayList<Robj_interface_RJiHostGroupIndex>();
		if (model.getHostGroupList() != null) {
			for (RmiInterfaceHostGroupIndex index : model.getHostGroupList()) {
				Robj_interface_RJiHostGroupIndex hostGroup = new Robj_interface_RJiHostGroupIndex();
				hostGroup.setSPort(index.getPortId());
				hostGroup.setSHostGroup(index.getHostGroupId());
				hostGroups.add(hostGroup);
			}
		}
		rsg.setObjHostGroup(hostGroups.toArray(new Robj_interface_RJiHostGroupIndex[hostGroups.size()]));
		return rsg;
	}

	/**
	 * Copies ID, nickname and VdkcBoxID one to one; the group-level toModel above calls this only
	 * when an info object is present.
	 */
	static RmiInterfaceResourceGroupInfo toModel(Robj_interface_RSGRsgInfo rsgInfo) {
		RmiInterfaceResourceGroupInfo model = new RmiInterfaceResourceGroupInfo();
		model.setResourceGroupId(rsgInfo.getIRsgID());
		model.setNickname(rsgInfo.getStrNickname());
		model.setVdkcBoxId(rsgInfo.getIVdkcBoxID());
		return model;
	}

	/**
	 * A model without a resource group ID (one still to be created) sends ID 0.
	 */
	static Robj_interface_RSGRsgInfo toDataObject(RmiInterfaceResourceGroupInfo model) {
		Robj_interface_RSGRsgInfo rsgInfo = new Robj_interface_RSGRsgInfo();
		// When the model's ID is null, the setter is skipped and the RMI object keeps the value it
		// was constructed with.
		if (model.getResourceGroupId() != null) {
			rsgInfo.setIRsgID(model.getResourceGroupId());
		}
		rsgInfo.setStrNickname(model.getNickname());
		// Unlike the ID, the nickname and VdkcBoxId are copied with no null guard.
		rsgInfo.setIVdkcBoxID(model.getVdkcBoxId());
		return rsgInfo;
	}
}
