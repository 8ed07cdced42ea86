package com.elbelio.hscs.focus.rip.rest.handler.journal.logic;

import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * TODO
 */
@XmlRootElement
public class ExpandJournalTemplate extends TemplateBodyModelBase {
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
/*GEN*/
