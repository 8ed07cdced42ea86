/*
 * A JAXB root element that carries the journal create job's three values as strings. Its accessors
 * are bare and check nothing, so each value stays null until its setter runs.
 */
package com.elbelio.hscs.focus.rip.rest.handler.journal.logic;

import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Parameters of the journal create job, as raidcom options: journal ID, LDEVs and LDEV count.
 */
@XmlRootElement
public class CreateJournalTemplete extends TemplateBodyModelBase {
	private String varJournalId;
	private String varLdevId;
	/**
	 * The LDEV count is text too, not a number.
	 */
	private String varCount;

	public String getVarJournalId() {
		return varJournalId;
	}

	public void setVarJournalId(String varJournalId) {
		this.varJournalId = varJournalId;
	}

	public String getVarLdevId() {
		return varLdevId;
	}

	public void setVarLdevId(String varLdevId) {
		this.varLdevId = varLdevId;
	}

	public String getVarCount() {
		return varCount;
	}

	public void setVarCount(String varCount) {
		this.varCount = varCount;
	}
}
