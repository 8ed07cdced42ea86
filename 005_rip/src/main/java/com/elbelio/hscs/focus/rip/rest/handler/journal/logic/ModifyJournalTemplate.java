/*
 * A JAXB root element holding the journal modify job's values. Each property is a plain getter and
 * setter pair that checks nothing, so any value that is never set stays null.
 */
package com.elbelio.hscs.focus.rip.rest.handler.journal.logic;

import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Parameters of the journal modify job: journal options and the mirror unit settings.
 */
@XmlRootElement
public class ModifyJournalTemplate extends TemplateBodyModelBase {
	private String journalId;
	private String dataOverflowWatch;
	/**
	 * Held as a String although its name reads as a flag; no conversion to a boolean happens here.
	 */
	private String isCacheModeEnabled;
	private String copyPace;
	private String pathBlockadeWatch;
	/**
	 * The mirror unit number is text as well.
	 */
	private String muNumber;
	/**
	 * The only numeric property. As an Integer it stays null until set, and unboxing that null
	 * throws NullPointerException.
	 */
	private Integer copySpeed;

	public String getJournalId() {
		return journalId;
	}

	public void setJournalId(String journalId) {
		this.journalId = journalId;
	}

	public String getDataOverflowWatch() {
		return dataOverflowWatch;
	}

	public void setDataOverflowWatch(String dataOverflowWatch) {
		this.dataOverflowWatch = dataOverflowWatch;
	}

	public String getIsCacheModeEnabled() {
		return isCacheModeEnabled;
	}

	public void setIsCacheModeEnabled(String isCacheModeEnabled) {
		this.isCacheModeEnabled = isCacheModeEnabled;
	}

	public String getCopyPace() {
		return copyPace;
	}

	public void setCopyPace(String copyPace) {
		this.copyPace = copyPace;
	}

	public String getPathBlockadeWatch() {
		return pathBlockadeWatch;
	}

	public void setPathBlockadeWatch(String pathBlockadeWatch) {
		this.pathBlockadeWatch = pathBlockadeWatch;
	}

	public String getMuNumber() {
		return muNumber;
	}

	public void setMuNumber(String muNumber) {
		this.muNumber = muNumber;
	}

	public Integer getCopySpeed() {
		return copySpeed;
	}

	public void setCopySpeed(Integer copySpeed) {
		this.copySpeed = copySpeed;
	}
}
