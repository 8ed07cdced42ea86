/*
 * Holds the state and settings of one mirror unit: a JournalStatus value, a copy pace string and
 * three Integer numbers, all nullable with plain accessors.
 */
package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.rest.enums.JournalStatus;

/**
 * One mirror unit of a journal.
 */
public class MirrorUnit {
	/**
	 * Typed by the JournalStatus enum, so only its constants or null fit here, while copyPace
	 * accepts any string.
	 */
	private JournalStatus journalStatus;
	private String copyPace;
	/**
	 * The unit, minutes, is carried only by the name; nothing here checks that the value is
	 * positive.
	 */
	private Integer pathBlockadeWatchInMinutes;
	private Integer muNumber;
	private Integer consistencyGroupId;

	public JournalStatus getJournalStatus() {
		return journalStatus;
	}

	public void setJournalStatus(JournalStatus journalStatus) {
		this.journalStatus = journalStatus;
	}

	public String getCopyPace() {
		return copyPace;
	}

	public void setCopyPace(String copyPace) {
		this.copyPace = copyPace;
	}

	public Integer getPathBlockadeWatchInMinutes() {
		return pathBlockadeWatchInMinutes;
	}

	public void setPathBlockadeWatchInMinutes(Integer pathBlockadeWatchInMinutes) {
		this.pathBlockadeWatchInMinutes = pathBlockadeWatchInMinutes;
	}

	public Integer getMuNumber() {
		return muNumber;
	}

	public void setMuNumber(Integer muNumber) {
		this.muNumber = muNumber;
	}

	public Integer getConsistencyGroupId() {
		return consistencyGroupId;
	}

	public void setConsistencyGroupId(Integer consistencyGroupId) {
		this.consistencyGroupId = consistencyGroupId;
	}
}
