/*
 * Reads the getPDEVInfo2 result. convertToModel copies each drive entry's detailed drive type,
 * parity group index and spec capacity into an RmiInterfaceDKCGetPDEVInfoEntry. It gathers these
 * in an RmiInterfaceDKCGetPDEVInfo2 and wraps that in one RmiInterfaceGetPdevInfo2.
 * convertFromModel ignores both of its arguments.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.basic.parser;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceDKCGetPDEVInfo2;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceDKCGetPDEVInfoEntry;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceGetPdevInfo2;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceParityGroupIndex;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.util.ArrayList;
import java.util.List;

import lanvivan.common.Robj_interface_DKCPDEVInfoEntry;
import lanvivan.common.Robj_interface_DKCgetPDEVInfo2;

/**
 * PDEV情報取得(getPDEVInfo2)用 RMI パーサー.<br>
 * getPDEVInfo2は入力を取らないため、入力モデルは送りません. 結果の物理ドライブを1件の {@link RmiInterfaceGetPdevInfo2} にまとめます.
 */
public class RmiInterfaceGetPdevInfo2Parser<E extends RmiDataModel> extends RmiInterfaceParser<E> {

	@SuppressWarnings("unchecked")
	public RmiInterfaceGetPdevInfo2Parser(Class<E> modelType) {
		super(modelType, (E[]) new RmiInterfaceGetPdevInfo2[0]);
	}

	@Override
	protected Object convertFromModel(Object targetDataObj, List<E> inputData) throws RmiInvocationException {
		// Because both arguments are ignored, the input model list may be empty.
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<E> convertToModel(Object rmiData) {
		if (!(rmiData instanceof Robj_interface_DKCgetPDEVInfo2)) {
			throw Assert.fail();
		}
		List<RmiInterfaceDKCGetPDEVInfoEntry> hddInfo = new ArrayList<RmiInterfaceDKCGetPDEVInfoEntry>();
		Robj_interface_DKCPDEVInfoEntry[] entries = ((Robj_interface_DKCgetPDEVInfo2) rmiData).getObjHDDInfo();
		// A missing HDD array gives one model whose hddInfo list is empty, not null.
		if (entries != null) {
			for (Robj_interface_DKCPDEVInfoEntry entry : entries) {
				RmiInterfaceDKCGetPDEVInfoEntry pdev = new RmiInterfaceDKCGetPDEVInfoEntry();
				pdev.setDriveTypeDetail(entry.getIDriveTypeDetail());
				// Without a parity group index, the entry's fb4PgNumber stays unset; otherwise FB4
				// 1 and PG 3, for example, become fb4Number 1 and pgNumber 3.
				if (entry.getObjPGIndex() != null) {
					RmiInterfaceParityGroupIndex pg = new RmiInterfaceParityGroupIndex();
					pg.setFb4Number(entry.getObjPGIndex().getIFB4());
					pg.setPgNumber(entry.getObjPGIndex().getIPG());
					pdev.setFb4PgNumber(pg);
				}
				pdev.setHddSpecCapacity(entry.getStrHDDSpecCapacity());
				hddInfo.add(pdev);
			}
		}
		RmiInterfaceDKCGetPDEVInfo2 physicalDisks = new RmiInterfaceDKCGetPDEVInfo2();
		physicalDisks.setHddInfo(hddInfo);
		RmiInterfaceGetPdevInfo2 model = new RmiInterfaceGetPdevInfo2();
		model.setPhysicalDiskInformation(physicalDisks);
		// The list always holds exactly one model, however many drives were returned.
		List<E> modelList = new ArrayList<E>();
		modelList.add((E) model);
		return modelList;
	}
}
