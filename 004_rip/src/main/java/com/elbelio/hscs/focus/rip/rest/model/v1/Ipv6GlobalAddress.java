/*
 * Mutable bean for one IPv6 global address with its status and addressing mode. Getters return
 * null until the matching setter runs, and setters do no checking.
 */
package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.rest.enums.Status;

/**
 * IPv6 global address of an iSCSI port.
 */
public class Ipv6GlobalAddress {
	private String address;
	/**
	 * Both enum fields use types nested in Ipv6LinkLocalAddress, so they share its value sets,
	 * such as AUTO, MANUAL or Unknown for the mode.
	 */
	private Ipv6LinkLocalAddress.Status status;
	private Ipv6LinkLocalAddress.AddressingMode addressingMode;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Ipv6LinkLocalAddress.Status getStatus() {
		return status;
	}

	public void setStatus(Ipv6LinkLocalAddress.Status status) {
		this.status = status;
	}

	public Ipv6LinkLocalAddress.AddressingMode getAddressingMode() {
		return addressingMode;
	}

	public void setAddressingMode(Ipv6LinkLocalAddress.AddressingMode addressingMode) {
		this.addressingMode = addressingMode;
	}
}
