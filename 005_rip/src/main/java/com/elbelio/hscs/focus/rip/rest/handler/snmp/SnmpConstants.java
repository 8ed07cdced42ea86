/*
 * Holds the SNMP limits and the attribute-name strings for SNMP settings as static final
 * constants; the class has no state and no methods.
 */
package com.elbelio.hscs.focus.rip.rest.handler.snmp;

public class SnmpConstants {
	/**
	 * Upper bounds on how many SNMPv1/v2c settings, SNMPv1/v2c IP addresses and SNMPv3 settings
	 * there may be, plus a lower bound for password and key. Nothing here enforces them.
	 */
	public static final int MAX_SNMPV1V2C_SETTING = 32;
	public static final int MAX_SNMPV1V2C_IPADDRESS_NUMBER = 32;
	public static final int MAX_SNMPV3_SETTING = 8;
	public static final int MIN_PASSWORD_AND_KEY = 8;

	/**Dummy value for getting SNMP password and key.**/
	public final static String GET_PASSWORD_AND_KEY_VALUE = "";

	/**
	 * String keys naming SNMP setting attributes; code that matches on one of these names follows
	 * any change to it.
	 */
	public static final String ATTRIBUTE_COMMUNITY = "community";
	public static final String ATTRIBUTE_SNMPV1V2C_SETTING = "snmpv1v2cSettings";
	public static final String ATTRIBUTE_SEND_TRAP_TO = "sendTrapTo";
	public static final String ATTRIBUTE_SNMPV3_SETTING = "snmpv3Settings";
	public static final String ATTRIBUTE_REQUESTS_PERMITTED = "requestsPermitted";
	public static final String ATTRIBUTE_USER_NAME = "userName";
	public static final String ATTRIBUTE_PASSWORD = "password";
	public static final String ATTRIBUTE_KEY = "key";
}
