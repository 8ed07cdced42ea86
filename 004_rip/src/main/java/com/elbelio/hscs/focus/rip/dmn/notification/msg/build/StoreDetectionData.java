package com.elbelio.hscs.focus.rip.dmn.notification.msg.build;

import com.elbelio.hscs.focus.rip.dmn.notification.auditlog.SyslogData;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.build.StoreStorageData.DetectedLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * What the publisher holds for the audit logs of one detection location (SVP, DKC, GUM, other):
 * the message ID of the last syslog received, to tell when some were lost, and the basic log
 * being collected with its detail logs until it is complete.
 */
public class StoreDetectionData {

	/** The location. */
	private final DetectedLocation location;

	/** Message ID of the last syslog received; -1 before the first. */
	private long lastMessageIdentification = -1;

	/** The basic log being collected; null when none. */
	private SyslogData basicLog;

	/** The detail logs of basicLog, line by line. */
	private final List<String> detailLogs = new ArrayList<String>();

	/** When the last log of basicLog was received (ms). */
	private long lastReceiveTime;

	public StoreDetectionData(DetectedLocation location) {
		this.location = location;
	}

	public DetectedLocation getLocation() {
		return location;
	}

	/**
	 * Records the message ID of a syslog and tells whether IDs were skipped since the last one.
	 * The first syslog, and one with no ID (-1), never count as a gap.
	 *
	 * @param messageIdentification the message ID
	 * @return true when the ID is not the one after the last
	 */
	public boolean updateMessageIdentification(long messageIdentification) {
		// If the last ID was 7, then 9 is a gap. If 10 comes next it is not, since 9 became the
		// last. An ID that repeats or goes backwards also counts as a gap.
		boolean lost = lastMessageIdentification >= 0 && messageIdentification >= 0
				&& messageIdentification != lastMessageIdentification + 1;
		// An ID of -1 leaves the last ID as it was, so the next check is against the last real ID.
		if (messageIdentification >= 0) {
			lastMessageIdentification = messageIdentification;
		}
		return lost;
	}

	/**
	 * Starts collecting a basic log.
	 */
	public void startBasicLog(SyslogData basicLog, long now) {
		this.basicLog = basicLog;
		this.detailLogs.clear();
		this.lastReceiveTime = now;
	}

	/**
	 * Adds the lines of a detail log to the basic log being collected.
	 *
	 * @return false when no basic log is being collected
	 */
	public boolean addDetailLog(String payload, long now) {
		if (basicLog == null) {
			return false;
		}
		if (payload != null) {
			// Splits on LF or CRLF and drops empty lines, so a trailing newline adds nothing.
			for (String line : payload.split("\\r?\\n")) {
				if (!line.isEmpty()) {
					detailLogs.add(line);
				}
			}
		}
		// Even a null or empty detail log counts as activity and pushes back the receive timeout.
		this.lastReceiveTime = now;
		return true;
	}

	public SyslogData getBasicLog() {
		return basicLog;
	}

	public String[] getDetailLogs() {
		// Returns a copy, so a later clear leaves the caller's array intact.
		return detailLogs.toArray(new String[detailLogs.size()]);
	}

	public long getLastReceiveTime() {
		return lastReceiveTime;
	}

	/**
	 * Forgets the basic log being collected.
	 */
	public void clear() {
		// Only the collection is dropped. lastReceiveTime and the last message ID are kept.
		this.basicLog = null;
		this.detailLogs.clear();
	}
}
