package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.logic;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.HorcmConf;

import java.net.UnknownHostException;

/**
 * Sets the command device address (VCMD) that a RAID Manager instance uses to reach a storage;
 * one implementation per storage series, handed out by {@link VcmdIpAddressLogicFactory}.
 */
public interface IVcmdIpAddressLogic {

	/**
	 * Writes the VCMD address for the next instance into its configuration.
	 *
	 * @param horcmConf configuration of the instance
	 * @param storage the storage the instance works on
	 * @throws UnknownHostException when the address can't be worked out
	 */
	public void setRotateVcmdIp(HorcmConf horcmConf, StorageEntity storage) throws UnknownHostException;
}
