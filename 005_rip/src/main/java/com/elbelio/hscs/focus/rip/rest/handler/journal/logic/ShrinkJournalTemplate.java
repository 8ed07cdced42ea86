package com.elbelio.hscs.focus.rip.rest.handler.journal.logic;

import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Request body of the journal shrink action: the LDEVs to remove from the journal.
 */
@XmlRootElement
public class ShrinkJournalTemplate extends TemplateBodyModelBase {

	/** LDEVs to remove from the journal */
	private Integer[] ldevIds;

	/** Journal ID, as the decimal text that the raidcom -pjid option takes */
	private String varJournalId;

	/**
	 * This returns the array the body holds, not a copy, so changes made by the caller show in the
	 * body.
	 */
	public Integer[] getLdevIds() {
		return ldevIds;
	}

	public void setLdevIds(Integer[] ldevIds) {
		this.ldevIds = ldevIds;
	}

	public String getVarJournalId() {
		return varJournalId;
	}

	public void setVarJournalId(String varJournalId) {
		this.varJournalId = varJournalId;
	}
}
