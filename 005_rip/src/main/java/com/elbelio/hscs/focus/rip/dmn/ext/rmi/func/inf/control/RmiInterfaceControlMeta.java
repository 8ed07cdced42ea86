/*
 * Describes each control operation reachable over the RMI interface path as an enum constant
 * carrying its sequence type, category and optional class id, while the pattern and function type
 * are fixed for the whole enum. The control caller and the control parser factory both switch on
 * these constants to pick the adapter method and the parser. A constant added here therefore also
 * needs a case in both, or those switches fall through to their unsupported branch.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.control;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiInterfaceMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.def.RmiApiFunctionType;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.def.RmiApiPattern;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceCategory;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceSequenceType;

public enum RmiInterfaceControlMeta implements IRmiInterfaceMeta {
	GetStorageType(RmiInterfaceSequenceType.Particular, RmiInterfaceCategory.Get),
	GetDkcLockList(RmiInterfaceSequenceType.Particular, RmiInterfaceCategory.Get),
	SupportsServerVersion(RmiInterfaceSequenceType.Particular, RmiInterfaceCategory.Get),
	RefreshUx(RmiInterfaceSequenceType.Particular, RmiInterfaceCategory.SystemControl);

	private RmiInterfaceSequenceType sequenceType;
	private RmiInterfaceCategory category;
	private RmiInterfaceControlClassId classId;

	/**
	 * Every current constant uses this constructor, so getClassId returns null for all four.
	 */
	private RmiInterfaceControlMeta(RmiInterfaceSequenceType sequenceType, RmiInterfaceCategory category) {
		this(sequenceType, category, null);
	}

	private RmiInterfaceControlMeta(RmiInterfaceSequenceType sequenceType, RmiInterfaceCategory category, RmiInterfaceControlClassId classId) {
		this.sequenceType = sequenceType;
		this.category = category;
		this.classId = classId;
	}

	/**
	 * The pattern and function type are the same for every constant; only the three fields differ
	 * between constants.
	 */
	@Override
	public RmiApiPattern getApiPattern() {
		return RmiApiPattern.Interface;
	}

	@Override
	public RmiApiFunctionType getFunctionType() {
		return RmiApiFunctionType.Control;
	}

	@Override
	public RmiInterfaceSequenceType getSequenceType() {
		return this.sequenceType;
	}

	@Override
	public RmiInterfaceCategory getCategory() {
		return this.category;
	}

	@Override
	public RmiInterfaceControlClassId getClassId() {
		return this.classId;
	}

}
