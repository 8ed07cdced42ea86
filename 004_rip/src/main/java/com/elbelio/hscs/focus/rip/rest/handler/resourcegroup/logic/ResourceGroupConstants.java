/*
 * Holds the shared constants for the resource-group handlers: id separators, operation and HTTP
 * method names, field labels, and the numeric bounds for function block ids.
 */
package com.elbelio.hscs.focus.rip.rest.handler.resourcegroup.logic;

public class ResourceGroupConstants {

	/**
	 * Splits parity group ids such as "1-3" into function block and group number.
	 */
	public static final String SEPARATOR = "-";

	public static final int RESOURCE_GROUP_POST = 2;

	public static final int RESOURCE_GROUP_DELETE = 3;

	public static final String ADD_RESOURCE = "add-resource";

	public static final String REMOVE_RESOURCE = "remove-resource";

	public static final String HTTP_METHOD_PUT = "PUT";

	public static final String HTTP_METHOD_GET = "GET";

	public static final String HTTP_METHOD_POST = "POST";

	public static final String HTTP_METHOD_DELETE = "DELETE";

	public static final int ZERO = 0;

	public static final int ONE = 1;

	public static final short SHORT_ZERO = 0;

	/**
	 * Splits host group ids into their port and host group number parts.
	 */
	public static final String COMMA_SEPARATOR = ",";

	public static final String LDEV_IDS = "LDEVS";

	public static final String PARITY_IDS = "parity groups";

	public static final String EXTERNAL_PARITY_IDS = "external parity groups";

	public static final String PORT_IDS = "ports";

	public static final String HOST_IDS = "host groups";

	public static final String START_LDEV = "startLdevId";

	public static final String END_LDEV = "endLdevId";

	/**
	 * Added to an external parity group's function block, so block 1 is sent as 101.
	 */
	public static final int EXTERNAL_PARTIY_GROUP_ID_INCR_DECR = 100;

	/**
	 * Internal parity function blocks run from 1 to 32 inclusive.
	 */
	public static final int MIN_PARITY_GROUP_FNC_BLOCK_ID = 1;

	public static final int MAX_PARITY_GROUP_FNC_BLOCK_ID = 32;

	/**
	 * Equal to MIN_PARITY_GROUP_FNC_BLOCK_ID plus the external offset: 1 + 100 = 101.
	 */
	public static final int MIN_EXTERNAL_PARITY_GROUP_FNC_BLOCK_ID = 101;

	public static final int MAX_EXTERNAL_PARITY_GROUP_FNC_BLOCK_ID = 16484;

}
