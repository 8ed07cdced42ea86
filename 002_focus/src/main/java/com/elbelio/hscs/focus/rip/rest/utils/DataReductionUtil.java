package com.elbelio.hscs.focus.rip.rest.utils;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliLdev;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.logic.RaidcomLdevParser;

import java.util.List;

/**
 * Tells whether volumes use data reduction (capacity saving), which a copy of them must be
 * forced for.
 */
public class DataReductionUtil {

	/** CMP_MODE of an LDEV without data reduction */
	private static final String MODE_DISABLED = "DISABLED";

	/** Value that raidcom prints for an item that does not apply */
	private static final String NOT_APPLICABLE = "-";

	/**
	 * Built once per instance and reused for every LDEV read.
	 */
	private final CliFieldMapping.CliJavaMapping<CliLdev> defs = CliFieldMapping.createCliJavaMapping(CliLdev.class);

	/**
	 * @param storage the storage of the LDEVs
	 * @param session channel to the storage
	 * @param ldevIds LDEV IDs (null entries are skipped)
	 * @return true when one of the LDEVs has a data reduction mode (compression, or compression
	 *         and de-duplication)
	 * @throws RipException the LDEV could not be read
	 */
	public boolean checkDataReductionMode(StorageEntity storage, IChannel session, List<Integer> ldevIds)
			throws RipException {
		// An empty list reads nothing and gives false.
		for (Integer ldevId : ldevIds) {
			if (ldevId == null) {
				continue;
			}
			// Each LDEV is read with its own raidcom command and its own parser.
			RaidcomLdevParser stdout = new RaidcomLdevParser(defs);
			session.createRaidCom().get("ldev", "-ldev_id", ldevId).execute(stdout, 0);
			for (CliLdev cli : stdout.getResources()) {
				String mode = cli.getDataReductionMode();
				// Any mode other than "-" or "DISABLED" counts as data reduction. The first one
				// found ends the search, so the remaining LDEVs are not read.
				if (mode != null && !NOT_APPLICABLE.equals(mode) && !MODE_DISABLED.equals(mode)) {
					return true;
				}
			}
		}
		return false;
	}
}
