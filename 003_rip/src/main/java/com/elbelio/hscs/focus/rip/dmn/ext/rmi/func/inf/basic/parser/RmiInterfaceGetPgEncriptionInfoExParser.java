/*
 * convertFromModel writes the internal, external and all-device flags of the first input model
 * into the template targetDataObj and returns that same object. convertToModel turns each returned
 * parity group into an RmiInterfacePgEncriptionInfoEx with its FB4, PG and encryption values, then
 * puts the whole list into one RmiInterfaceGetPgEncriptionInfoEx.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.basic.parser;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceGetPgEncriptionInfoEx;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfacePgEncriptionInfoEx;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.util.ArrayList;
import java.util.List;

import lanvivan.common.Robj_interface_CVSgetPGEncryptionInfoEx;
import lanvivan.common.Robj_interface_RJSetGettingParamDeviceEx;

/**
 * PG暗号情報取得(getPGEncryptionInfoEx)用 RMI パーサー.<br>
 * 入力モデルの対象デバイス(内部・外部・全て)を取得条件に設定し、結果のパリティグループごとの暗号化状態を
 * 1件の {@link RmiInterfaceGetPgEncriptionInfoEx} のリストにまとめます.
 */
public class RmiInterfaceGetPgEncriptionInfoExParser<E extends RmiDataModel> extends RmiInterfaceParser<E> {

	@SuppressWarnings("unchecked")
	public RmiInterfaceGetPgEncriptionInfoExParser(Class<E> modelType) {
		super(modelType, (E[]) new RmiInterfaceGetPgEncriptionInfoEx[0]);
	}

	@Override
	protected Object convertFromModel(Object targetDataObj, List<E> inputData) throws RmiInvocationException {
		if (!(targetDataObj instanceof Robj_interface_RJSetGettingParamDeviceEx)) {
			throw Assert.fail();
		}
		Robj_interface_RJSetGettingParamDeviceEx param = (Robj_interface_RJSetGettingParamDeviceEx) targetDataObj;
		// Only the first input model is read. An empty list throws IndexOutOfBoundsException, and
		// a model of another class throws ClassCastException.
		RmiInterfaceGetPgEncriptionInfoEx input = (RmiInterfaceGetPgEncriptionInfoEx) inputData.get(0);
		// The template is changed in place and returned, so the caller's targetDataObj carries
		// these flags afterwards.
		param.setBInternalDevice(input.getInternalDeviceEnabled());
		param.setBExternalDevice(input.getExternalDeviceEnabled());
		param.setBAllDevice(input.getAllDeviceEnabled());
		return param;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<E> convertToModel(Object rmiData) {
		if (!(rmiData instanceof Robj_interface_CVSgetPGEncryptionInfoEx[])) {
			throw Assert.fail();
		}
		// An empty result array still yields one model, holding an empty list.
		List<RmiInterfacePgEncriptionInfoEx> encPgList = new ArrayList<RmiInterfacePgEncriptionInfoEx>();
		for (Robj_interface_CVSgetPGEncryptionInfoEx pg : (Robj_interface_CVSgetPGEncryptionInfoEx[]) rmiData) {
			RmiInterfacePgEncriptionInfoEx encPg = new RmiInterfacePgEncriptionInfoEx();
			encPg.setFb4Number(pg.getIFB4());
			encPg.setPgNumber(pg.getIPG());
			encPg.setEncription(pg.getIEncryption());
			encPgList.add(encPg);
		}
		RmiInterfaceGetPgEncriptionInfoEx model = new RmiInterfaceGetPgEncriptionInfoEx();
		model.setEncPgList(encPgList);
		// Exactly one model is returned, unlike the per-item lists of the index parsers.
		List<E> modelList = new ArrayList<E>();
		modelList.add((E) model);
		return modelList;
	}
}
