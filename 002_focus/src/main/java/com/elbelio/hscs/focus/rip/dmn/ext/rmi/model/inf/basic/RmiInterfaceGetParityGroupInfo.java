/*
 * Carries the parity groups asked for in one list and the details returned in another, plus four
 * flags naming server versions. The request and response lists are separate fields, so filling one
 * leaves the other untouched.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;

import java.util.List;

/**
 * Request and response of the parity group information query, with the server versions it depends on.
 */
public class RmiInterfaceGetParityGroupInfo extends RmiDataModel {

	/**
	 * RmiInterfaceParityGroupIndex is not imported from the inf package here, so the same-named
	 * class of this package, with FB4 and PG numbers, is the element type.
	 */
	private List<RmiInterfaceParityGroupIndex> reqParityGroupList;
	private List<RmiInterfaceParityGroupInfoDetail> rspParityGroupList;
	/**
	 * Each version flag is false until set, so an object whose flags are never set reports none of
	 * the four versions as supported.
	 */
	private boolean supported_07_02_01;
	private boolean supported_08_04_03;
	private boolean supported_08_05_00;
	private boolean supported_09_00_00;

	public List<RmiInterfaceParityGroupIndex> getReqParityGroupList() {
		return reqParityGroupList;
	}

	public void setReqParityGroupList(List<RmiInterfaceParityGroupIndex> reqParityGroupList) {
		this.reqParityGroupList = reqParityGroupList;
	}

	public List<RmiInterfaceParityGroupInfoDetail> getRspParityGroupList() {
		return rspParityGroupList;
	}

	public void setRspParityGroupList(List<RmiInterfaceParityGroupInfoDetail> rspParityGroupList) {
		this.rspParityGroupList = rspParityGroupList;
	}

	/**
	 * The accessor names keep the underscores of the fields, e.g. isSupported_08_04_03.
	 */
	public boolean isSupported_07_02_01() {
		return supported_07_02_01;
	}

	public void setSupported_07_02_01(boolean supported_07_02_01) {
		this.supported_07_02_01 = supported_07_02_01;
	}

	public boolean isSupported_08_04_03() {
		return supported_08_04_03;
	}

	public void setSupported_08_04_03(boolean supported_08_04_03) {
		this.supported_08_04_03 = supported_08_04_03;
	}

	public boolean isSupported_08_05_00() {
		return supported_08_05_00;
	}

	public void setSupported_08_05_00(boolean supported_08_05_00) {
		this.supported_08_05_00 = supported_08_05_00;
	}

	public boolean isSupported_09_00_00() {
		return supported_09_00_00;
	}

	public void setSupported_09_00_00(boolean supported_09_00_00) {
		this.supported_09_00_00 = supported_09_00_00;
	}
}
