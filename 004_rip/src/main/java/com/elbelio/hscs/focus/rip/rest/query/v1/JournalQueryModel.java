package com.elbelio.hscs.focus.rip.rest.query.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;
import com.elbelio.hscs.focus.rip.rest.base.map.RestRequestMapKey;

/**
 * Query model of the journal collection: which information to read (journalInfo).
 */
public class JournalQueryModel extends QueryModelBase {
	/**
	 * Text as given. The key journalInfo must match the query parameter name.
	 */
	@RestRequestMapKey("journalInfo")
	private String journalInfo;

	public String getJournalInfo() {
		return journalInfo;
	}

	public void setJournalInfo(String journalInfo) {
		this.journalInfo = journalInfo;
	}
}
