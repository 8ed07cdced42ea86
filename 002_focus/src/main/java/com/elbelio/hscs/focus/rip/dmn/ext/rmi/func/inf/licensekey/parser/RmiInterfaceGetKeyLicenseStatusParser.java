/*
 * Turns the output of the license status query into models. getOutputData takes the data object
 * out of the output interface object, and convertToModel maps each status entry of that array to
 * one RmiInterfaceKeyLicenseStatus holding the PP id and the install status. Input of any other
 * type fails an assertion and is not skipped.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.licensekey.parser;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceKeyLicenseStatus;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.util.ArrayList;
import java.util.List;

import lanvivan.common.Robj_interface_KEYLicenseStatus;
import lanvivan.common.Robj_interface_KEYgetKeyLicenseStatus_OUT;

/**
 * KEYgetKeyLicenseStatusの結果(プログラムプロダクトごとのインストール状態)を
 * {@link RmiInterfaceKeyLicenseStatus} のリストに変換するパーサーです。
 */
public class RmiInterfaceGetKeyLicenseStatusParser<E extends RmiDataModel> extends RmiInterfaceParser<E> {

	@SuppressWarnings("unchecked")
	public RmiInterfaceGetKeyLicenseStatusParser(Class<E> modelType) {
		// Passes the base class an empty array whose runtime element type is
		// RmiInterfaceKeyLicenseStatus; the unchecked cast to E[] succeeds at runtime because of
		// erasure.
		super(modelType, (E[]) new RmiInterfaceKeyLicenseStatus[0]);
	}

	@Override
	public Object getOutputData(Object outputIFObj) {
		// instanceof is false for null, so a missing output object fails this assertion instead of
		// causing a NullPointerException.
		if (!(outputIFObj instanceof Robj_interface_KEYgetKeyLicenseStatus_OUT)) {
			throw Assert.fail();
		}
		return ((Robj_interface_KEYgetKeyLicenseStatus_OUT) outputIFObj).getDataObject();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<E> convertToModel(Object rmiData) {
		// A null value fails here as well; an empty array passes and gives an empty list.
		if (!(rmiData instanceof Robj_interface_KEYLicenseStatus[])) {
			throw Assert.fail();
		}
		List<E> modelList = new ArrayList<E>();
		// Gives one model per status entry, in array order: two entries give a list of two.
		for (Robj_interface_KEYLicenseStatus status : (Robj_interface_KEYLicenseStatus[]) rmiData) {
			RmiInterfaceKeyLicenseStatus model = new RmiInterfaceKeyLicenseStatus();
			model.setPPId(status.getIPPID());
			model.setInstallStatus(status.getIInstallStatus());
			// The cast is unchecked, so a mismatch with E shows only when the caller reads an
			// element.
			modelList.add((E) model);
		}
		return modelList;
	}
}
