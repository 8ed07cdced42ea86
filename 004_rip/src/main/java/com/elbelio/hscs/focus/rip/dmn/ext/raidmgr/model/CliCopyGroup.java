/*
 * Carries one parsed copy-group row, pairing a copy group name with an LDEV group name; the MU and
 * journal numbers pass through ToInt and the other columns stay as text.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.map.CliMapKey;
import com.elbelio.hscs.focus.rip.fw.base.ModelBase;
import com.elbelio.hscs.focus.rip.fw.cvt.ToInt;
import com.elbelio.hscs.focus.rip.fw.cvt.MapCvt;

/**
 * One row of "raidcom get copy_grp": a copy group and its device groups.
 * Each field is filled from the output key named in its CliMapKey.
 */
public class CliCopyGroup extends ModelBase implements ICliModel {

	@CliMapKey("COPY_GROUP")
	private String copyGroupName;

	@CliMapKey("LDEV_GROUP")
	private String ldevGroupName;

	@CliMapKey("MU#")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer muNumber;

	/**
	 * Same Integer type as the journalId that CliJournal reads from its JID column, so a copy
	 * group row can be matched to its journal with equals.
	 */
	@CliMapKey("JID#")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer journalId;

	/**
	 * Kept as the column text with no converter, unlike the two numbers above, so compare it as a
	 * string.
	 */
	@CliMapKey("Serial#")
	private String serialNumber;

	public String getCopyGroupName() {
		return copyGroupName;
	}

	public void setCopyGroupName(String copyGroupName) {
		this.copyGroupName = copyGroupName;
	}

	public String getLdevGroupName() {
		return ldevGroupName;
	}

	public void setLdevGroupName(String ldevGroupName) {
		this.ldevGroupName = ldevGroupName;
	}

	public Integer getMuNumber() {
		return muNumber;
	}

	public void setMuNumber(Integer muNumber) {
		this.muNumber = muNumber;
	}

	public Integer getJournalId() {
		return journalId;
	}

	public void setJournalId(Integer journalId) {
		this.journalId = journalId;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
}
