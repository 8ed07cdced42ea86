package com.elbelio.hscs.focus.rip.rest.model.v1;


/**
 * TODO
 */
public class Ipv6GatewayGlobalAddress {
	private String address;
	private String currentAddress;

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
}
/*GEN*/
