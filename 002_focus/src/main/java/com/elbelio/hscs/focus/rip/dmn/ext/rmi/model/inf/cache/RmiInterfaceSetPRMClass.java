/*
 * Wraps one CLPR change as a command code plus an RmiInterfacePRMClass; RmiInterfacePRMSendClass
 * sends a list of these in clprParamList, beside its array of CLPR numbers to delete.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.cache;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;

/**
 * One CLPR change: the command and the partition information.
 */
public class RmiInterfaceSetPRMClass extends RmiDataModel {

	private int command;
	private RmiInterfacePRMClass partitionInfo;

	public int getCommand() {
		return command;
	}

	public void setCommand(int command) {
		this.command = command;
	}

	public RmiInterfacePRMClass getPartitionInfo() {
		return partitionInfo;
	}

	public void setPartitionInfo(RmiInterfacePRMClass partitionInfo) {
		this.partitionInfo = partitionInfo;
	}
}
