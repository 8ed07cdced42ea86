/*
 * Carries the detail of one port as flat values set one by one through the setters; nothing is
 * checked or derived, and every number field reads 0 and every reference null until it is set.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;

/**
 * Detail of a port.
 */
public class RmiInterfacePortInfoDetail extends RmiDataModel {

	private short portId;
	private String portDisplayName;
	private String portKindName;
	/**
	 * The getter hands back this same array and the setter keeps the caller's array, so a change
	 * to the bytes of either array shows up in the other.
	 */
	private byte[] portWwn;
	private short portFibreAddress;
	private boolean portSecuritySwitch;
	/**
	 * Both speeds are signed bytes: a code above 127 reads negative here, so convert with
	 * Byte.toUnsignedInt before comparing or printing.
	 */
	private byte dkcChannelSpeed;
	private byte userChannelSpeed;
	private short slpr;

	public short getPortId() {
		return portId;
	}

	public void setPortId(short portId) {
		this.portId = portId;
	}

	public String getPortDisplayName() {
		return portDisplayName;
	}

	public void setPortDisplayName(String portDisplayName) {
		this.portDisplayName = portDisplayName;
	}

	public String getPortKindName() {
		return portKindName;
	}

	public void setPortKindName(String portKindName) {
		this.portKindName = portKindName;
	}

	public byte[] getPortWwn() {
		return portWwn;
	}

	public void setPortWwn(byte[] portWwn) {
		this.portWwn = portWwn;
	}

	public short getPortFibreAddress() {
		return portFibreAddress;
	}

	public void setPortFibreAddress(short portFibreAddress) {
		this.portFibreAddress = portFibreAddress;
	}

	public boolean getPortSecuritySwitch() {
		return portSecuritySwitch;
	}

	public void setPortSecuritySwitch(boolean portSecuritySwitch) {
		this.portSecuritySwitch = portSecuritySwitch;
	}

	public byte getDkcChannelSpeed() {
		return dkcChannelSpeed;
	}

	public void setDkcChannelSpeed(byte dkcChannelSpeed) {
		this.dkcChannelSpeed = dkcChannelSpeed;
	}

	public byte getUserChannelSpeed() {
		return userChannelSpeed;
	}

	public void setUserChannelSpeed(byte userChannelSpeed) {
		this.userChannelSpeed = userChannelSpeed;
	}

	public short getSlpr() {
		return slpr;
	}

	public void setSlpr(short slpr) {
		this.slpr = slpr;
	}
}
