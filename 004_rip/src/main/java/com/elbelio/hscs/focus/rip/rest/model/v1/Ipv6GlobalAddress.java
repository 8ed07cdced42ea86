package com.elbelio.hscs.focus.rip.rest.model.v1;


/**
 * TODO
 */
public class Ipv6GlobalAddress {
	private String address;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
/*GEN*/
