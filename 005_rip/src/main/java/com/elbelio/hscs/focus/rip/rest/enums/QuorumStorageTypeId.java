/*
 * Lists quorum storage type constants, each carrying a string field that stays null until
 * setQuorumStorageTypeId is called.
 */
package com.elbelio.hscs.focus.rip.rest.enums;

/**
 * Quorum Storage type ID
 */
public enum QuorumStorageTypeId {
	R5, R6, R7, M7, R8, M8, Unknown;

	private String quorumStorageTypeId;

	public String getQuorumStorageTypeId() {
		return quorumStorageTypeId;
	}

	public void setQuorumStorageTypeId(String quorumStorageTypeId) {
		this.quorumStorageTypeId = quorumStorageTypeId;
	}
}
