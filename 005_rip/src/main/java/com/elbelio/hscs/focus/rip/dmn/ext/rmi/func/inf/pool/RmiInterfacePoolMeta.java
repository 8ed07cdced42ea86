/*
 * Describes pool operations on the RMI interface path, tying each constant to its sequence type,
 * category and class id entry. The pattern is Interface and the function type is Pool for every
 * constant.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.pool;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiInterfaceMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.def.RmiApiFunctionType;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.def.RmiApiPattern;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceCategory;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceSequenceType;

public enum RmiInterfacePoolMeta implements IRmiInterfaceMeta {
	/**
	 * Unlike the control constants, this one uses the Factory sequence type and carries a class
	 * id, so getClassId returns RmiInterfacePoolClassId.GetAllPoolInfo rather than null.
	 */
	GetAllPoolInfo(RmiInterfaceSequenceType.Factory, RmiInterfaceCategory.Get,
		RmiInterfacePoolClassId.GetAllPoolInfo);

	private RmiInterfaceSequenceType sequenceType;
	private RmiInterfaceCategory category;
	private RmiInterfacePoolClassId classId;

	private RmiInterfacePoolMeta(RmiInterfaceSequenceType sequenceType, RmiInterfaceCategory category) {
		this(sequenceType, category, null);
	}

	/**
	 * Stores the values without checks; a null classId is kept as given.
	 */
	private RmiInterfacePoolMeta(RmiInterfaceSequenceType sequenceType, RmiInterfaceCategory category, RmiInterfacePoolClassId classId) {
		this.sequenceType = sequenceType;
		this.category = category;
		this.classId = classId;
	}

	@Override
	public RmiApiPattern getApiPattern() {
		return RmiApiPattern.Interface;
	}

	@Override
	public RmiApiFunctionType getFunctionType() {
		return RmiApiFunctionType.Pool;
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
	public RmiInterfacePoolClassId getClassId() {
		return this.classId;
	}
}
