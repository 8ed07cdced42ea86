package com.elbelio.hscs.focus.rip.rest.handler.fcgs.logic;

/**
 * Constants of the FC GS resources.
 */
public class FcGsConstants {

	/**
	 * Role bits that allow reading the FC GS information: the configuration reference role, as for
	 * the other configuration resources (parity groups, resource groups).
	 */
	public static final Integer[] ROLE_BITMAP_REF_CONF = { 32 };

	/** FC information type ID of the switch information */
	public static final String FC_INFO_TYPE_SWITCH = "switch";

	/** FC information type ID of the HBA information */
	public static final String FC_INFO_TYPE_HBA = "hba";

	/** FC information type ID of the symbolic information */
	public static final String FC_INFO_TYPE_SYMBOLIC = "symbolic";

	/**
	 * This class holds only constants, and the private constructor keeps it from being
	 * instantiated.
	 */
	private FcGsConstants() {
	}
}
