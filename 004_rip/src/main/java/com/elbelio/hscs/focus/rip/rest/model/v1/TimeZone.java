package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A time zone that the storage can be set to (the GUM's DateTime time zones): its id (the value of
 * a date-times timeZoneId), its offset from UTC, its display name and whether it has summer time.
 */
@XmlRootElement
public class TimeZone extends BodyRootModelBase {
	/**
	 * Same value as a date-time's timeZoneId, so it can be passed back to set the storage.
	 */
	private String timeZoneId;
	/**
	 * Offset kept as text, as listed, not parsed into a number.
	 */
	private String utcOffset;
	private String displayName;
	/**
	 * Boxed Boolean, so null means not reported, which is distinct from false.
	 */
	private Boolean isSummerTimeSupported;

	public String getTimeZoneId() {
		return timeZoneId;
	}

	public void setTimeZoneId(String timeZoneId) {
		this.timeZoneId = timeZoneId;
	}

	public String getUtcOffset() {
		return utcOffset;
	}

	public void setUtcOffset(String utcOffset) {
		this.utcOffset = utcOffset;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public Boolean getIsSummerTimeSupported() {
		return isSummerTimeSupported;
	}

	public void setIsSummerTimeSupported(Boolean isSummerTimeSupported) {
		this.isSummerTimeSupported = isSummerTimeSupported;
	}
}
