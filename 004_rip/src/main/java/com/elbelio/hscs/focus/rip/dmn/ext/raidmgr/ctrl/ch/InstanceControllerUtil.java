/*
 * Builds a HorcmConf for one RAID manager instance. The communication modes, the three proxy
 * address/port pairs and the two vcmd address/port pairs come from the StorageEntity. The SVP vcmd
 * and the command device file come from the per-instance conf. The encryption fields are filled in
 * only for storage that is set to cipher mode over the RM cipher path. Otherwise they keep
 * whatever HorcmConf starts with.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.enums.CipherMode;
import com.elbelio.hscs.focus.rip.dmn.enums.CipherPath;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.HorcmConf;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.InstanceParticularConf;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerContext;

public class InstanceControllerUtil {
	public static HorcmConf getHorcmConf(
			RaidManagerContext context,
			StorageEntity storage,
			InstanceParticularConf instanceConf) {

		HorcmConf config = new HorcmConf();
		config.setCommunicationMode1(storage.getCommunicationMode1());
		config.setCommunicationMode2(storage.getCommunicationMode2());
		config.setProxy1IpAddress(storage.getProxy1Ip());
		config.setProxy1Port(storage.getProxy1Port());
		config.setProxy2IpAddress(storage.getProxy2Ip());
		config.setProxy2Port(storage.getProxy2Port());
		config.setProxy3IpAddress(storage.getProxy3Ip());
		config.setProxy3Port(storage.getProxy3Port());
		config.setVcmd1IpAddress(storage.getVcmd1Ip());
		config.setVcmd1Port(storage.getVcmd1Port());
		config.setVcmd2IpAddress(storage.getVcmd2Ip());
		config.setVcmd2Port(storage.getVcmd2Port());
		config.setSvpVcmd(instanceConf.getSvpVcmd());
		config.setCmdDeviceFile(instanceConf.getCmdDeviceFile());

		// Both checks must pass. Each one calls equals on the enum's display name, so a null mode
		// or path from storage fails the check instead of throwing.
		if (CipherMode.CIPHER.getDisplayName().equals(storage.getCipherMode())
			&& CipherPath.RM.getDisplayName().equals(storage.getCipherPath())) {
			// The mode stored here is the storage's own string, which at this point equals
			// CIPHER's display name. The cipher suite comes from the environment rather than from
			// the storage.
			config.setHorcmEncMode(storage.getCipherMode());
			config.setHorcmEncCipher(context.getEnv().getRaidManagerCipherSuite());
			config.setHorcmEncServerAuth("ENABLE");
		}
		return config;
	}

}
