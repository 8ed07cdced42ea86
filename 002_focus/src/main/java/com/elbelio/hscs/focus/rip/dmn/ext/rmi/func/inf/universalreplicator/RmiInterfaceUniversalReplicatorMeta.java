package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.universalreplicator;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiInterfaceClassId;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiInterfaceMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.def.RmiApiFunctionType;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.def.RmiApiPattern;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceCategory;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceSequenceType;

/**
 * Metadata for Universal Replicator (journal) calls over the RMI interface pattern.
 */
public enum RmiInterfaceUniversalReplicatorMeta implements IRmiInterfaceMeta {
	/** Reads the journal groups with their mirrors. */
	RJiHURgetJNLGrps(RmiInterfaceSequenceType.Particular, RmiInterfaceCategory.Get),
	/** Changes the options of the mirrors of one journal group. */
	RJiHURchangeMirrorOption(RmiInterfaceSequenceType.Particular, RmiInterfaceCategory.Set);

	private RmiInterfaceSequenceType sequenceType;
	private RmiInterfaceCategory category;

	/**
	 * Both constants are particular calls, so the universal replicator caller handles them
	 * directly and no factory class id is used.
	 */
	private RmiInterfaceUniversalReplicatorMeta(RmiInterfaceSequenceType sequenceType, RmiInterfaceCategory category) {
		this.sequenceType = sequenceType;
		this.category = category;
	}

	@Override
	public RmiApiPattern getApiPattern() {
		return RmiApiPattern.Interface;
	}

	@Override
	public RmiApiFunctionType getFunctionType() {
		return RmiApiFunctionType.UniversalReplicator;
	}

	@Override
	public RmiInterfaceSequenceType getSequenceType() {
		return this.sequenceType;
	}

	@Override
	public RmiInterfaceCategory getCategory() {
		return this.category;
	}

	/**
	 * Particular calls have no class id.
	 */
	@Override
	public IRmiInterfaceClassId getClassId() {
		// Every constant gets null here, whatever its sequence type; a Factory constant would
		// still have no class id.
		return null;
	}
}
