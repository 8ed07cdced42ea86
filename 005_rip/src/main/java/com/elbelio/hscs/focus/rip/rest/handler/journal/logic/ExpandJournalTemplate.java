package com.elbelio.hscs.focus.rip.rest.handler.journal.logic;

import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Parameters of the journal expand action: the journal and the LDEVs to add (a list, or a range
 * from startLdevId to endLdevId).
 */
@XmlRootElement
public class ExpandJournalTemplate extends TemplateBodyModelBase {
	/**
	 * The class holds both forms: the list and the start/end range. Nothing here requires that
	 * only one form is set or that start is not above end.
	 */
	private Integer[] ldevIds;
	private Integer varJournalId;
	private Integer startLdevId;
	private Integer endLdevId;

	public Integer[] getLdevIds() {
		return ldevIds;
	}

	public void setLdevIds(Integer[] ldevIds) {
		this.ldevIds = ldevIds;
	}

	public Integer getVarJournalId() {
		return varJournalId;
	}

	public void setVarJournalId(Integer varJournalId) {
		this.varJournalId = varJournalId;
	}

	public Integer getStartLdevId() {
		return startLdevId;
	}

	public void setStartLdevId(Integer startLdevId) {
		this.startLdevId = startLdevId;
	}

	public Integer getEndLdevId() {
		return endLdevId;
	}

	public void setEndLdevId(Integer endLdevId) {
		this.endLdevId = endLdevId;
	}
}
