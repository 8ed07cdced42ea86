package com.elbelio.hscs.focus.rip.rest.handler.snapshotgroup;

/**
 * Operation on a snapshot (group) and the word that "raidcom modify snapshot -snapshot_data"
 * takes for it.
 */
public enum SnapShotOperation {
	SPLIT("split"),
	RESYNC("resync"),
	RESTORE("restore"),
	/**
	 * ASSIGN and UNASSIGN send "map" and "unmap", so build commands with getOperation, not name().
	 */
	ASSIGN("map"),
	UNASSIGN("unmap");

	private final String operation;

	SnapShotOperation(String operation) {
		this.operation = operation;
	}

	/**
	 * @return the -snapshot_data word of the operation
	 */
	public String getOperation() {
		return operation;
	}
}
