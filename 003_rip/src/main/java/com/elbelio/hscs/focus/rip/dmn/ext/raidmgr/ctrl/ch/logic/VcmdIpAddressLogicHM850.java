package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.logic;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.HorcmConf;

/**
 * VCMD addresses for HM850.<br>
 * An HM850 has a fixed VCMD on each of its two controllers, registered with the storage, so
 * nothing rotates: every instance gets both addresses and RAID Manager uses the second one when
 * the first can't be reached. This class is used only from {@link VcmdIpAddressLogicFactory}.
 */
final class VcmdIpAddressLogicHM850 implements IVcmdIpAddressLogic {

	VcmdIpAddressLogicHM850() {
	}

	@Override
	public void setRotateVcmdIp(HorcmConf horcmConf, StorageEntity storage) {
		// Both controllers' addresses and ports are written on every call and replace any earlier
		// VCMD values; the storage values are taken unchecked.
		horcmConf.setVcmd1IpAddress(storage.getVcmd1Ip());
		horcmConf.setVcmd1Port(storage.getVcmd1Port());
		horcmConf.setVcmd2IpAddress(storage.getVcmd2Ip());
		horcmConf.setVcmd2Port(storage.getVcmd2Port());
	}
}
