package com.elbelio.hscs.focus.rip.dmn.ext.def;

/**
 * External interfaces through which the server reaches a storage; InterfaceAnalyzer decides which
 * of them a storage can use.
 */
public enum ExternalIFType {
	/** RAID Manager (horcm instances and raidcom). */
	RM,
	/** RMI API of the SVP. */
	RMI_API,
	/** JSON-RPC API of the GUM. */
	JSON_API,
	/** Salamander, the REST interface of the GUM. */
	SALAMANDER,
	/** REST communication with the storage. */
	REST_COMMUNICATION,
	/** New communication interface of the GUM. */
	NEW_COMMUNICATION;
}
