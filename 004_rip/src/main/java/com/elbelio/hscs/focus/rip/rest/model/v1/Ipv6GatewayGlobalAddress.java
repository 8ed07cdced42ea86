/*
 * Mutable bean for a gateway's IPv6 global address, kept in two forms, address and currentAddress,
 * with a status. Each setter stores its argument unchanged, and fields stay null until set.
 */
package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.rest.enums.Status;

/**
 * IPv6 global address of the default gateway of an iSCSI port.
 */
public class Ipv6GatewayGlobalAddress {
	private String address;
	private String currentAddress;
	/**
	 * Uses the enum nested in Ipv6LinkLocalAddress, so it holds ACQ, VAL, INV, DUP or Unknown.
	 */
	private Ipv6LinkLocalAddress.Status status;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCurrentAddress() {
		return currentAddress;
	}

	public void setCurrentAddress(String currentAddress) {
		this.currentAddress = currentAddress;
	}

	public Ipv6LinkLocalAddress.Status getStatus() {
		return status;
	}

	public void setStatus(Ipv6LinkLocalAddress.Status status) {
		this.status = status;
	}
}
