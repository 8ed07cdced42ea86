/*
 * Gives each audit log transfer protocol two constant forms, a name such as "TLS" and a code
 * string such as "1", each read through its own getter.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.enums;

public enum AuditLogTransferProtocol {
	TLS("TLS","1"),
	UDP("UDP","2");
	
	private String restExpression;
	private String jsonApiExpression;
	
	private AuditLogTransferProtocol(String restExpression, String jsonApiExpression){
		this.restExpression = restExpression;
		this.jsonApiExpression = jsonApiExpression;
	}
	
	public String getRestExpression(){
		return this.restExpression;
	}
	
	public String getJsonApiExpression(){
		return this.jsonApiExpression;
	}
}
