package com.elbelio.hscs.focus.rip.dmn.usr;

import com.elbelio.hscs.focus.rip.dmn.ext.salam.model.SalamanderState;

/**
 * One GUM (the maintenance interface of a controller) of the storage: where it is and, as last
 * read from its Salamander, whether it is the master GUM, can reach the master GUM, and is ready.
 * Two GumInfo are equal when they name the same controller at the same IP address.
 */
public class GumInfo {

	/** Name of the controller that holds the GUM, e.g. CTL1. */
	private final String ctlName;

	private final String gumIp;

	/** Number of the node (controller pair) the GUM belongs to, from 0. */
	private final int nodeId;

	/** Number of the GUM within its node, from 1. */
	private final int gumNumber;

	/**
	 * The three flags are volatile because updateSalamanderState writes them while other threads
	 * read them. Each is written separately, so a reader may see a mix of old and new flags.
	 */
	private volatile boolean masterGum;

	private volatile boolean accessibleToMasterGum;

	private volatile boolean salamanderReady;

	/**
	 * @param ctlName name of the controller
	 * @param gumIp IP address of the GUM
	 * @param nodeId number of the node, from 0
	 * @param gumNumber number of the GUM within the node, from 1
	 */
	public GumInfo(String ctlName, String gumIp, int nodeId, int gumNumber) {
		this.ctlName = ctlName;
		this.gumIp = gumIp;
		this.nodeId = nodeId;
		this.gumNumber = gumNumber;
	}

	public String getCtlName() {
		return ctlName;
	}

	public String getGumIp() {
		return gumIp;
	}

	public int getNodeId() {
		return nodeId;
	}

	public int getGumNumber() {
		return gumNumber;
	}

	public boolean isMasterGum() {
		return masterGum;
	}

	public boolean canAccessMasterGum() {
		return accessibleToMasterGum;
	}

	public boolean isSalamanderReady() {
		return salamanderReady;
	}

	/**
	 * Takes over the state that the GUM's Salamander reported; a value it left out counts as
	 * false.
	 *
	 * @param state the reported state
	 */
	public void updateSalamanderState(SalamanderState state) {
		// A missing, null or false value leaves the flag false.
		this.masterGum = Boolean.TRUE.equals(state.getIsMaster());
		this.accessibleToMasterGum = Boolean.TRUE.equals(state.getCanAccessMaster());
		this.salamanderReady = Boolean.TRUE.equals(state.getIsReady());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof GumInfo)) {
			return false;
		}
		GumInfo other = (GumInfo) obj;
		// Only ctlName and gumIp count. nodeId, gumNumber and the Salamander flags are left out,
		// so a GumInfo stays the same key in a set or map after its state changes.
		return equalsOrBothNull(ctlName, other.ctlName) && equalsOrBothNull(gumIp, other.gumIp);
	}

	@Override
	public int hashCode() {
		// Uses the same two fields as equals, with null hashing as 0. Adding a field to one of
		// them means adding it to the other.
		return 31 * (ctlName == null ? 0 : ctlName.hashCode()) + (gumIp == null ? 0 : gumIp.hashCode());
	}

	@Override
	public String toString() {
		return "GumInfo [ctlName=" + ctlName + ", gumIp=" + gumIp + ", nodeId=" + nodeId + ", gumNumber="
				+ gumNumber + ", masterGum=" + masterGum + ", accessibleToMasterGum=" + accessibleToMasterGum
				+ ", salamanderReady=" + salamanderReady + "]";
	}

	/**
	 * Two nulls are equal; a null and a non-null never are.
	 */
	private static boolean equalsOrBothNull(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
