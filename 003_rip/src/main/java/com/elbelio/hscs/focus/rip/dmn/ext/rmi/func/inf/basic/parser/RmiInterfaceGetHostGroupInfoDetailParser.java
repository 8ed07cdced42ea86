/*
 * Converts in both directions for getHostGroupInfoDetail. convertFromModel collects the port id of
 * each input model and hands them to RmiInterfaceGetLUPathIndexParser.createPortIndexes, which
 * builds one port index per id from the template targetDataObj. convertToModel turns each returned
 * detail into a model holding its port id and a nested list of host groups, and each host group
 * carries its own WWN list.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.basic.parser;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceHostGroup;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceHostGroupInfoDetail;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceWWN;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.util.ArrayList;
import java.util.List;

import lanvivan.common.Robj_interface_RJiHostGroupInfo;
import lanvivan.common.Robj_interface_RJiHostGroupInfoDetail;
import lanvivan.common.Robj_interface_RJiWWNInfo;

/**
 * ホストグループ詳細情報取得(getHostGroupInfoDetail)用 RMI パーサー.<br>
 * 入力モデルのポート番号からポートインデックスを作り、結果をポートごとの {@link RmiInterfaceHostGroupInfoDetail} に変換します.
 */
public class RmiInterfaceGetHostGroupInfoDetailParser<E extends RmiDataModel> extends RmiInterfaceParser<E> {

	@SuppressWarnings("unchecked")
	public RmiInterfaceGetHostGroupInfoDetailParser(Class<E> modelType) {
		super(modelType, (E[]) new RmiInterfaceHostGroupInfoDetail[0]);
	}

	@Override
	protected Object convertFromModel(Object targetDataObj, List<E> inputData) throws RmiInvocationException {
		List<Short> portIds = new ArrayList<Short>();
		for (E model : inputData) {
			// Every input model must be an RmiInterfaceHostGroupInfoDetail, or the cast throws
			// ClassCastException; ids keep the input order, so models for ports 1 and 3 give port
			// indexes for 1 and 3.
			portIds.add(((RmiInterfaceHostGroupInfoDetail) model).getPortId());
		}
		// The static package-private helper of the LU path parser is reused, so both parsers build
		// port indexes the same way.
		return RmiInterfaceGetLUPathIndexParser.createPortIndexes(targetDataObj, portIds, cloneMaker);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<E> convertToModel(Object rmiData) {
		if (!(rmiData instanceof Robj_interface_RJiHostGroupInfoDetail[])) {
			throw Assert.fail();
		}
		List<E> modelList = new ArrayList<E>();
		for (Robj_interface_RJiHostGroupInfoDetail detail : (Robj_interface_RJiHostGroupInfoDetail[]) rmiData) {
			List<RmiInterfaceHostGroup> hostGroups = new ArrayList<RmiInterfaceHostGroup>();
			// A detail without a host group array still yields a model, with an empty host group
			// list instead of null.
			if (detail.getObjHostGroup() != null) {
				for (Robj_interface_RJiHostGroupInfo info : detail.getObjHostGroup()) {
					RmiInterfaceHostGroup hostGroup = new RmiInterfaceHostGroup();
					hostGroup.setHostGroupId(info.getSHostGroup());
					hostGroup.setHostGroupNickName(info.getStrHostGroupNickName());
					hostGroup.setHostMode(info.getIHostMode());
					hostGroup.setHostModeOption(info.getByHostModeOption());
					List<RmiInterfaceWWN> wwns = new ArrayList<RmiInterfaceWWN>();
					// Likewise, a host group without WWNs gets an empty WWN list, so callers can
					// iterate without null checks.
					if (info.getObjWWN() != null) {
						for (Robj_interface_RJiWWNInfo wwnInfo : info.getObjWWN()) {
							RmiInterfaceWWN wwn = new RmiInterfaceWWN();
							wwn.setStringWwn(wwnInfo.getStrWWN());
							wwn.setWwnNickName(wwnInfo.getStrWWNNickName());
							wwns.add(wwn);
						}
					}
					hostGroup.setWwnList(wwns);
					hostGroups.add(hostGroup);
				}
			}
			RmiInterfaceHostGroupInfoDetail model = new RmiInterfaceHostGroupInfoDetail();
			model.setPortId(detail.getSPort());
			model.setHostGroupList(hostGroups);
			modelList.add((E) model);
		}
		return modelList;
	}
}
