/*
 * Root body model of the audit log settings. It holds two server slots of type AuditLogServer plus
 * the transfer and retry options. Every field is nullable and is passed through without checks.
 */
package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Audit log syslog forwarding settings of the storage (a singleton resource).
 */
@XmlRootElement
public class AuditLogSetting extends BodyRootModelBase {
	/**
	 * Each slot is a full AuditLogServer; null means the slot is not given.
	 */
	private AuditLogServer primarySyslogServer;
	private AuditLogServer secondarySyslogServer;
	private String transferProtocol;
	/**
	 * Holds an on/off flag, while retryInterval holds the number for it; both are nullable
	 * wrappers.
	 */
	private Boolean retries;
	private Integer retryInterval;

	public AuditLogServer getPrimarySyslogServer() {
		return primarySyslogServer;
	}

	public void setPrimarySyslogServer(AuditLogServer primarySyslogServer) {
		this.primarySyslogServer = primarySyslogServer;
	}

	public AuditLogServer getSecondarySyslogServer() {
		return secondarySyslogServer;
	}

	public void setSecondarySyslogServer(AuditLogServer secondarySyslogServer) {
		this.secondarySyslogServer = secondarySyslogServer;
	}

	public String getTransferProtocol() {
		return transferProtocol;
	}

	public void setTransferProtocol(String transferProtocol) {
		this.transferProtocol = transferProtocol;
	}

	public Boolean getRetries() {
		return retries;
	}

	public void setRetries(Boolean retries) {
		this.retries = retries;
	}

	public Integer getRetryInterval() {
		return retryInterval;
	}

	public void setRetryInterval(Integer retryInterval) {
		this.retryInterval = retryInterval;
	}
}
