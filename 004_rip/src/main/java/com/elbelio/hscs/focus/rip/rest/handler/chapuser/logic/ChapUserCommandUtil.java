package com.elbelio.hscs.focus.rip.rest.handler.chapuser.logic;

/**
 * The raidcom options that name a CHAP user.
 */
final class ChapUserCommandUtil {

	/** direction of a target CHAP user */
	private static final String TARGET = "TAR";

	private ChapUserCommandUtil() {
	}

	/**
	 * @return the -port value: the port and the host group number joined by a hyphen, such as
	 *         "CL1-A-5"
	 */
	static String toPortOption(String portId, Integer hostGroupNumber) {
		// Plain string joining: a null host group number gives "CL1-A-null".
		return portId + "-" + hostGroupNumber;
	}

	/**
	 * @param wayOfChapUser TAR or INI, in any case
	 * @return -target_chap_user for TAR, -initiator_chap_user otherwise
	 */
	static String toUserOption(String wayOfChapUser) {
		// null or any value other than TAR, in any case, selects the initiator option.
		return TARGET.equalsIgnoreCase(wayOfChapUser) ? "-target_chap_user" : "-initiator_chap_user";
	}
}
