/*
 * Describes one host group: its ID, nickname, host mode, host mode option bytes and WWN list.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;

import java.util.List;

/**
 * A host group of a port and its WWNs.
 */
public class RmiInterfaceHostGroup extends RmiDataModel {

	/**
	 * The ID is a short, which limits it to -32768..32767.
	 */
	private short hostGroupId;
	private String hostGroupNickName;
	private int hostMode;
	/**
	 * The option array is stored as passed, so writing into that array after setHostModeOption
	 * changes this host group too.
	 */
	private byte[] hostModeOption;
	private List<RmiInterfaceWWN> wwnList;

	public short getHostGroupId() {
		return hostGroupId;
	}

	public void setHostGroupId(short hostGroupId) {
		this.hostGroupId = hostGroupId;
	}

	public String getHostGroupNickName() {
		return hostGroupNickName;
	}

	public void setHostGroupNickName(String hostGroupNickName) {
		this.hostGroupNickName = hostGroupNickName;
	}

	public int getHostMode() {
		return hostMode;
	}

	public void setHostMode(int hostMode) {
		this.hostMode = hostMode;
	}

	public byte[] getHostModeOption() {
		return hostModeOption;
	}

	public void setHostModeOption(byte[] hostModeOption) {
		this.hostModeOption = hostModeOption;
	}

	public List<RmiInterfaceWWN> getWwnList() {
		return wwnList;
	}

	public void setWwnList(List<RmiInterfaceWWN> wwnList) {
		this.wwnList = wwnList;
	}
}
