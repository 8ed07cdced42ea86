/*
 * Converts between VDEV detail models and the RMI VDEV objects. convertFromModel turns each
 * model's FB4, PG and VDEV numbers into a cloned VDEV index object, producing the index array that
 * GetVDEVInfoDetail takes as input. convertToModel maps the returned VDEV detail array back into
 * models. Each of those models gets a nested list of LDEV details, built by getVdevLdevInfoDetail.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.basic.parser;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceVdevInfoDetail;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceVdevLdevInfoDetail;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.util.ArrayList;
import java.util.List;

import lanvivan.common.Robj_interface_RJiVDEVIndex;
import lanvivan.common.Robj_interface_RJiVDEVInfoDetail;
import lanvivan.common.Robj_interface_RJiVDEVLDEVInfoDetail;

/**
 * VDEV詳細情報取得用 RMI パーサー.<br>
 * 
 *
 */
public class RmiInterfaceGetVdevInfoDetailParser<E extends RmiDataModel> extends RmiInterfaceParser<RmiInterfaceVdevInfoDetail> {

	/**
	 * コンストラクタ.<br>
	 */
	public RmiInterfaceGetVdevInfoDetailParser(Class<E> modelType) {
		// The base receives the model type together with a zero-length array of this parser's
		// model element type.
		super(modelType, new RmiInterfaceVdevInfoDetail[] {});
	}

	/* （非 Javadoc）
	 * @see com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceParser#convertFromModel(java.lang.Object, java.util.List)
	 */
	@Override
	protected Object convertFromModel(Object inputDataObj, List<RmiInterfaceVdevInfoDetail> inpuData) {
		// inputDataObj is the template each index is cloned from; a value of any other type is
		// sent to Assert.fail.
		Robj_interface_RJiVDEVIndex rmiData = null;
		if (inputDataObj instanceof Robj_interface_RJiVDEVIndex) {
			rmiData = (Robj_interface_RJiVDEVIndex) inputDataObj;
		} else {
			Assert.fail();
		}
		List<Robj_interface_RJiVDEVIndex> robjVdevIndexList = new ArrayList<Robj_interface_RJiVDEVIndex>();

		for (RmiInterfaceVdevInfoDetail vdevInfoDetail : inpuData) {
			// Each model starts from a clone rather than the template itself. Setting one shared
			// object repeatedly would leave every array slot holding the last model's numbers.
			// cloneMaker comes from the base parser, and the GetVDEVInfoDetail class-ID entry
			// marks a clone maker as needed.
			Robj_interface_RJiVDEVIndex robjVdevIndex = (Robj_interface_RJiVDEVIndex) cloneMaker.createClone(rmiData);
			robjVdevIndex.setIFB4(vdevInfoDetail.getFb4Number());
			robjVdevIndex.setIPG(vdevInfoDetail.getPgNumber());
			robjVdevIndex.setIVDEV(vdevInfoDetail.getVdevNumber());
			// The separate setters and the combined setVDEVIndex both receive the same three
			// numbers, in FB4, PG, VDEV order.
			robjVdevIndex.setVDEVIndex(vdevInfoDetail.getFb4Number(), vdevInfoDetail.getPgNumber(), vdevInfoDetail.getVdevNumber());
			robjVdevIndexList.add(robjVdevIndex);
		}
		// The array keeps list order: two models give a two-element array, and an empty model list
		// gives an empty array.
		return robjVdevIndexList.toArray(new Robj_interface_RJiVDEVIndex[robjVdevIndexList.size()]);
	}

	@Override
	public List<RmiInterfaceVdevInfoDetail> convertToModel(Object rmiData) {
		Robj_interface_RJiVDEVInfoDetail[] robjVdevInfoDetailList = null;
		// Any other type goes to Assert.fail; a null rmiData also fails instanceof and takes that
		// path.
		if (rmiData instanceof Robj_interface_RJiVDEVInfoDetail[]) {
			robjVdevInfoDetailList = (Robj_interface_RJiVDEVInfoDetail[]) rmiData;
		} else {
			Assert.fail();
		}
		List<RmiInterfaceVdevInfoDetail> vdevInfoDetailList = new ArrayList<RmiInterfaceVdevInfoDetail>();
		// One model is built per RMI entry, in array order.
		for (Robj_interface_RJiVDEVInfoDetail robjVdevInfoDetail : robjVdevInfoDetailList) {
			RmiInterfaceVdevInfoDetail vdevInfoDetail = new RmiInterfaceVdevInfoDetail();

			vdevInfoDetail.setFb4Number(robjVdevInfoDetail.getIFB4());
			vdevInfoDetail.setPgNumber(robjVdevInfoDetail.getIPG());
			vdevInfoDetail.setVdevNumber(robjVdevInfoDetail.getIVDEV());
			vdevInfoDetail.setVdevMaxLba(robjVdevInfoDetail.getLVDEVMAXLBA());
			vdevInfoDetail.setVdevLbaSize(robjVdevInfoDetail.getLVDEVLBASize());
			// The nested LDEV entries are converted here; a null nested array would make the
			// helper's loop throw NullPointerException.
			vdevInfoDetail.setVdevLdevInfo(getVdevLdevInfoDetail(robjVdevInfoDetail.getObjVDEVLDEVInfo()));

			vdevInfoDetailList.add(vdevInfoDetail);
		}
		return vdevInfoDetailList;
	}

	/**
	 * Copies the LDKC, CU and LDEV numbers, status, emulation type, and the LBA start and size
	 * values field by field into a new model per entry, keeping array order.
	 */
	private List<RmiInterfaceVdevLdevInfoDetail> getVdevLdevInfoDetail(Robj_interface_RJiVDEVLDEVInfoDetail[] robjVdevldevInfoDetailList) {
		List<RmiInterfaceVdevLdevInfoDetail> vdevLdevInfoDetailList = new ArrayList<RmiInterfaceVdevLdevInfoDetail>();
		for (Robj_interface_RJiVDEVLDEVInfoDetail robjVdevLdevInfoDetail : robjVdevldevInfoDetailList) {
			RmiInterfaceVdevLdevInfoDetail vdevLdevInfoDetail = new RmiInterfaceVdevLdevInfoDetail();
			vdevLdevInfoDetail.setLdkcNumber(robjVdevLdevInfoDetail.getSLDKC());
			vdevLdevInfoDetail.setCuNumber(robjVdevLdevInfoDetail.getSCU());
			vdevLdevInfoDetail.setLdevNumber(robjVdevLdevInfoDetail.getSLDEV());
			vdevLdevInfoDetail.setLdevStatus(robjVdevLdevInfoDetail.getByLDEVStatus());
			vdevLdevInfoDetail.setEmulationTypeId(robjVdevLdevInfoDetail.getIEmulationType());
			vdevLdevInfoDetail.setStartLba(robjVdevLdevInfoDetail.getLStartLBA());
			vdevLdevInfoDetail.setMaxLbaSize(robjVdevLdevInfoDetail.getLMAXLBASize());
			vdevLdevInfoDetail.setUserLbaSize(robjVdevLdevInfoDetail.getLUserLBASize());
			vdevLdevInfoDetail.setLdevLbaSize(robjVdevLdevInfoDetail.getLLDEVLBASize());
			vdevLdevInfoDetail.setTotalLbaSize(robjVdevLdevInfoDetail.getLTotalLBASize());
			vdevLdevInfoDetailList.add(vdevLdevInfoDetail);
		}
		return vdevLdevInfoDetailList;
	}
}
