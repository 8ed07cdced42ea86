/*
 * Turns the checkLicenseSx result into one RmiInterfaceCheckRet. convertToModel verifies the type
 * and copies four boolean flags into a single model per call.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.control.parser;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceCheckRet;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.util.ArrayList;
import java.util.List;

import lanvivan.common.RCobj_interface_CheckRet;

/**
 * checkLicenseSx(ログイン)の結果 {@link RCobj_interface_CheckRet} を {@link RmiInterfaceCheckRet} に変換するパーサーです。
 */
public class RmiInterfaceCheckLicenseSxParser<E extends RmiDataModel> extends RmiInterfaceParser<E> {

	@SuppressWarnings("unchecked")
	public RmiInterfaceCheckLicenseSxParser(Class<E> modelType) {
		super(modelType, (E[]) new RmiInterfaceCheckRet[0]);
	}

	/**
	 * ログイン結果のベンダー・地域フラグを1件のモデルにコピーします。
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<E> convertToModel(Object rmiData) {
		// Null and any other type fail through Assert.fail().
		if (!(rmiData instanceof RCobj_interface_CheckRet)) {
			throw Assert.fail();
		}
		RCobj_interface_CheckRet checkRet = (RCobj_interface_CheckRet) rmiData;
		RmiInterfaceCheckRet model = new RmiInterfaceCheckRet();
		// Each flag is copied as it is; no combination of the flags is checked or rejected here.
		model.setHitachiFlag(checkRet.isBHitachi());
		model.setHPFlag(checkRet.isBHP());
		model.setDomesticFlag(checkRet.isBDomestic());
		model.setOverseasFlag(checkRet.isBOverseas());
		// For an accepted input the list always holds exactly one element.
		List<E> modelList = new ArrayList<E>();
		modelList.add((E) model);
		return modelList;
	}
}
