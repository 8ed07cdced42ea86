/*
 * Plain bean for one syslog server's settings, used nested in AuditLogSetting as the primary or
 * the secondary server. It carries no root element annotation and does no checking. Each field is
 * a nullable wrapper or string.
 */
package com.elbelio.hscs.focus.rip.rest.model.v1;

/**
 * One syslog server of the audit log settings.
 */
public class AuditLogServer {
	/**
	 * The getter getIsEnabled keeps the bean property name isEnabled.
	 */
	private Boolean isEnabled;
	private String ipAddress;
	/**
	 * An Integer, so a port that is not given stays null instead of 0.
	 */
	private Integer port;
	private String clientCertFileName;
	/**
	 * Kept as a plain string field with ordinary getter and setter, like the file names around it.
	 */
	private String clientCertFilePassword;
	private String rootCertFileName;

	public Boolean getIsEnabled() {
		return isEnabled;
	}

	public void setIsEnabled(Boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public Integer getPort() {
		return port;
	}

	public void setPort(Integer port) {
		this.port = port;
	}

	public String getClientCertFileName() {
		return clientCertFileName;
	}

	public void setClientCertFileName(String clientCertFileName) {
		this.clientCertFileName = clientCertFileName;
	}

	public String getClientCertFilePassword() {
		return clientCertFilePassword;
	}

	public void setClientCertFilePassword(String clientCertFilePassword) {
		this.clientCertFilePassword = clientCertFilePassword;
	}

	public String getRootCertFileName() {
		return rootCertFileName;
	}

	public void setRootCertFileName(String rootCertFileName) {
		this.rootCertFileName = rootCertFileName;
	}
}
