package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.rest.enums.Status;

/**
 * IPv6 link-local address of an iSCSI port.
 */
public class Ipv6LinkLocalAddress {
	private String address;
	/**
	 * Status and AddressingMode here are the nested enums below.
	 */
	private Status status;
	private AddressingMode addressingMode;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public AddressingMode getAddressingMode() {
		return addressingMode;
	}

	public void setAddressingMode(AddressingMode addressingMode) {
		this.addressingMode = addressingMode;
	}

	/** State of an IPv6 address as the port reports it. */
	public enum Status {
		/**
		 * Unknown is the only mixed-case constant. Enum names bind by exact spelling, so incoming
		 * text must match "Unknown" as written.
		 */
		ACQ, VAL, INV, DUP, Unknown
	}

	/** How the address was set: automatically or manually. */
	public enum AddressingMode {
		/**
		 * AddressingMode has its own Unknown, which is separate from Status.Unknown.
		 */
		AUTO, MANUAL, Unknown
	}
}
