/*
 * Pairs each IP address family with a fixed code string ("1" for IPv4, "2" for IPv6), read through
 * getJsonApiExpression.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.enums;

public enum AuditLogIpAddressType {
	IPV4("1"),
	IPV6("2");
	
	private String jsonApiExpression;
	
	private AuditLogIpAddressType(String jsonApiExpression){
		this.jsonApiExpression = jsonApiExpression;
	}
	
	public String getJsonApiExpression() {
		return jsonApiExpression;
	}
}
