package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import java.util.List;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Date and time settings of the storage (a singleton resource): the GUM's DateTime settings
 * (NTP on or off and its servers, the time zone, the system time, the NTP synchronizing time,
 * summer time on or off). A PUT changes the members that it gives.
 */
@XmlRootElement
public class DateTime extends BodyRootModelBase {
	/**
	 * All members are boxed or references, so null marks a member that is absent, which is
	 * distinct from false or an empty list.
	 */
	private Boolean isNtpEnabled;
	private List<String> ntpServerNames;
	private String timeZoneId;
	private String systemTime;
	private String synchronizingTime;
	private Boolean isSummerTimeEnabled;

	public Boolean getIsNtpEnabled() {
		return isNtpEnabled;
	}

	public void setIsNtpEnabled(Boolean isNtpEnabled) {
		this.isNtpEnabled = isNtpEnabled;
	}

	public List<String> getNtpServerNames() {
		return ntpServerNames;
	}

	/**
	 * Keeps the caller's list itself rather than a copy; adding to that list afterwards changes
	 * this model's server names.
	 */
	public void setNtpServerNames(List<String> ntpServerNames) {
		this.ntpServerNames = ntpServerNames;
	}

	public String getTimeZoneId() {
		return timeZoneId;
	}

	public void setTimeZoneId(String timeZoneId) {
		this.timeZoneId = timeZoneId;
	}

	public String getSystemTime() {
		return systemTime;
	}

	/**
	 * Times are held as text and never parsed here, so their format is whatever the caller put in.
	 */
	public void setSystemTime(String systemTime) {
		this.systemTime = systemTime;
	}

	public String getSynchronizingTime() {
		return synchronizingTime;
	}

	public void setSynchronizingTime(String synchronizingTime) {
		this.synchronizingTime = synchronizingTime;
	}

	public Boolean getIsSummerTimeEnabled() {
		return isSummerTimeEnabled;
	}

	public void setIsSummerTimeEnabled(Boolean isSummerTimeEnabled) {
		this.isSummerTimeEnabled = isSummerTimeEnabled;
	}
}
