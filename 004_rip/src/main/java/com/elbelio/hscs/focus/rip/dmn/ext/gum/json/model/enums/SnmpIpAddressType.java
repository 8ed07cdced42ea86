package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.enums;

/**
 * Maps each SNMP address type to the code string sent in the JSON API, "1" for IPv4 and "2" for
 * IPv6.
 */
public enum SnmpIpAddressType {
	IPV4("1"),
	IPV6("2");

	private String jsonApiExpression;

	private SnmpIpAddressType(String jsonApiExpression) {
		this.jsonApiExpression = jsonApiExpression;
	}

	public String getJsonApiExpression() {
		return jsonApiExpression;
	}

	/**
	 * @param jsonApiExpression the code string of the JSON API
	 * @return the type with that code, or null if none has it
	 */
	public static SnmpIpAddressType fromJsonApiExpression(String jsonApiExpression) {
		for (SnmpIpAddressType type : values()) {
			// The constant's code is the receiver, so a null argument matches nothing and yields
			// null instead of throwing.
			if (type.jsonApiExpression.equals(jsonApiExpression)) {
				return type;
			}
		}
		return null;
	}
}
