/*
 * Maps host modes between a display string and one or more numeric IDs, looking them up
 * case-insensitively by string and exactly by ID. Both static lookups scan the constants in
 * declaration order and return null when nothing matches.
 */
package com.elbelio.hscs.focus.rip.rest.enums;

import java.util.ArrayList;
import java.util.List;

public enum HostMode {
	LINUXIRIX("LINUX/IRIX", 0),
	TRU64("TRU64", 7),
	/**
	 * HPUX carries two IDs, so getHostMode(3) and getHostMode(8) both return HPUX.
	 */
	HPUX("HP-UX", 3, 8),
	SOLARIS("SOLARIS", 9),
	AIX("AIX", 15),
	WIN("WIN", 12),
	WIN_EX("WIN_EX", 44),
	OVMS("OVMS", 5),
	NETWARE("NETWARE", 10),
	VMWARE("VMWARE", 1),
	VMWARE_EX("VMWARE_EX", 33),
	UVM("UVM",76);

	private final String hostModeString;
	// for host mode ID
	private final List<Integer> hostModeIds = new ArrayList<>();

	private HostMode(String hostModeString) {
		this.hostModeString = hostModeString;
	}

	private HostMode(String hostModeString, Integer... hostModeIds) {
		this.hostModeString = hostModeString;
		for (Integer hostModeId : hostModeIds) {
			this.hostModeIds.add(hostModeId);
		}
	}

	public String getHostModeString() {
		return hostModeString;
	}

	/**
	 * Same as {@link #getHostModeString()}: the host mode as the REST API names it.
	 */
	public String getHostMode() {
		return hostModeString;
	}

	/**
	 * The first constant whose list holds the ID wins. A null ID or an unlisted one such as 2
	 * matches no list and yields null.
	 */
	public static HostMode getHostMode(Integer hostModeId) {
		HostMode result = null;
		for (HostMode hostMode : HostMode.values()) {
			if (hostMode.hostModeIds.contains(hostModeId)) {
				result = hostMode;
				break;
			}
		}
		return result;
	}

	public static HostMode getHostMode(String hostModeString) {
		HostMode result = null;
		for (HostMode hostMode : HostMode.values()) {
			// equalsIgnoreCase lets hp-ux resolve to HPUX, and a null argument never matches, so
			// it yields null.
			if (hostMode.hostModeString.equalsIgnoreCase(hostModeString)) {
				result = hostMode;
				break;
			}
		}
		return result;
	}
}
