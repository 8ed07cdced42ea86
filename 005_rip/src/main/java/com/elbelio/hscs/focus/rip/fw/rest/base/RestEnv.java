package com.elbelio.hscs.focus.rip.fw.rest.base;

import com.elbelio.hscs.focus.rip.fw.base.StringUtil;

import java.util.List;
import java.util.Locale;

/**
 * This class is REST Environment class to describes REST configuration (JSON)
 */
public class RestEnv {

	/** Rest IP */
	private String restIp;

	/** Rest Port */
	private int restPort;

	/** Is secure */
	private boolean isSecure;

	/** Context path */
	private String contextPath;

	/** Connection timeout */
	private int connectionTimeout;

	/** Debug mode */
	private boolean debugMode;

	/** Support Locales */
	private List<Locale> supportLocales;

	/** maximum body request bytes */
	private int maxBodyRequestBytes;

	/** Storage device list cache interval */
	private int storageDeviceListInterval;

	/** pair event wait time out (ms) */
	private int pairEvtWaitTimeOut;

	/** pair event wait time out interval time(ms) */
	private int pairEvtWaitTimeOutInterval;

	/** snapshot wait time out(ms) */
	private int snapshotWaitTimeOut;

	/** remote pair event wait time out(ms) */
	private int remotePairEvtWaitTimeOut;

	/** remote pair event wait time out interval(ms) */
	private int remotePairEvtWaitTimeOutInterval;

	/** receive storage message information time out(ms) */
	private int receiveStorageMessageInfoTimeOut;

	/** remove rm logout (resource group) for disable upper function time out(ms)  */
	private int removeRmLogoutForDisableUpperFunctionTimeOut;

	/** remote pair instance management cache expire time */
	private int remotePairInstanceExpireTime;

	/** lock status monitoring interval */
	private int lockStatusMonitoringInterval;

	/** proxy information monitor waiting timeout */
	private int proxyInformationMonitorTimeout;

	/** proxy information monitoring interval */
	private int proxyInformationMonitorInterval;

	/** Maximum number of local storages */
	private int localStorageMaxNumber;

	/** local storage deletion waiting time */
	private int localStorageDeletionWaitTime;

	/** Cipher enabled */
	private boolean cipherProxyEnabled;

	/** Object-ldev Get max count */
	private int objectLdevGetMaxCount;

	/** Response wait buffer */
	private int responseWaitBuffer;

	/** rest API version */
	private String restVersion;

	/** Interval (minutes) after which a storage session is accessed again to keep it alive */
	private int restStorageSessionAccessInterval;

	/** Number of threads to check and update storage time */
	private int maxNumOfStorageTimeUpdaterThread;

	/** Time Interval to check And update Storage Time */
	private int storageTimeMonitorInterval;

	/** Enable Fix Storage Time Feature */
	private boolean isFixStorageTimeEnabled;

	/** Valid period of cached version */
	private int versionCacheValidPeriod;

	/** Path of the host mode file; "{config}" stands for the storage's config directory */
	private String hostModePath;

	/** Encoding of the host mode file */
	private String hostModeEncoding;

	/** Path of the host mode option file; "{config}" stands for the storage's config directory */
	private String hostModeOptionPath;

	/** Encoding of the host mode option file */
	private String hostModeOptionEncoding;
	
	/**
	 * Getter method of the restIp.
	 * @return restIp	restIp
	 */
	public String getRestIp() {
		// Plain bean accessors follow, filled from the REST configuration JSON; no setter checks
		// range or null, so a zero or negative value is stored as given.
		return restIp;
	}

	/**
	 * Setter method of the restIp.
	 * @param _restIp the restIp to set
	 */
	public void setRestIp(String _restIp) {
		this.restIp = _restIp;
	}

	/**
	 * Getter method for the restPort.
	 * @return restPort
	 */
	public int getRestPort() {
		return restPort;
	}

	/**
	 * Setter method for the restPort.
	 * @param _restPort rest Port
	 */
	public void setRestPort(int _restPort) {
		this.restPort = _restPort;
	}

	/**
	 * Getter method for the isSecure.
	 * @return isSecure
	 */
	public boolean isSecure() {
		return isSecure;
	}

	/**
	 * Setter method for the isSecure.
	 * @param _isSecure _isSecure
	 */
	public void setSecure(boolean _isSecure) {
		this.isSecure = _isSecure;
	}

	/**
	 * Getter method for the contextPath.
	 * @return contextPath
	 */
	public String getContextPath() {
		return contextPath;
	}

	/**
	 * Setter method for the contextPath.
	 * @param _contextPath contextPath
	 */
	public void setContextPath(String _contextPath) {
		this.contextPath = _contextPath;
	}

	/**
	 * Getter method for the connectionTimeout.
	 * @return connectionTimeout
	 */
	public int getConnectionTimeout() {
		return connectionTimeout;
	}

	/**
	 * Setter method for the connectionTimeout.
	 * @param _connectionTimeout connectionTimeout
	 */
	public void setConnectionTimeout(int _connectionTimeout) {
		this.connectionTimeout = _connectionTimeout;
	}

	/**
	 * Getter method for the debugMode.
	 * @return debugMode
	 */
	public boolean isDebugMode() {
		return debugMode;
	}

	/**
	 * Setter method for the debugMode.
	 * @param _debugMode _debugMode
	 */
	public void setDebugMode(boolean _debugMode) {
		this.debugMode = _debugMode;
	}

	/**
	 * Getter method for the supportLocales.
	 * @return supportLocales
	 */
	public List<Locale> getSupportLocales() {
		// The list is kept as given without a copy, so later changes by the caller show through
		// here; MessageUtil passes it to QueryContext to pick the client's locales.
		return supportLocales;
	}

	/**
	 * Setter method for the supportLocales.
	 * @param _supportLocales supportLocales
	 */
	public void setSupportLocales(List<Locale> _supportLocales) {
		this.supportLocales = _supportLocales;
	}

	/**
	 * @return the maxBodyRequestBytes
	 */
	public int getMaxBodyRequestBytes() {
		return maxBodyRequestBytes;
	}

	/**
	 * @param _maxBodyRequestBytes the maxBodyRequestBytes to set
	 */
	public void setMaxBodyRequestBytes(int _maxBodyRequestBytes) {
		this.maxBodyRequestBytes = _maxBodyRequestBytes;
	}

	/**
	 * Getter method of the storageDeviceListInterval.
	 * @return storageDeviceListInterval	The interval
	 */
	public int getStorageDeviceListInterval() {
		return storageDeviceListInterval;
	}

	/**
	 * Setter method of the storageDeviceListInterval.
	 * @param _storageDeviceListInterval The interval
	 */
	public void setStorageDeviceListInterval(int _storageDeviceListInterval) {
		this.storageDeviceListInterval = _storageDeviceListInterval;
	}

	/**
	 * Return pair event wait time out value (ms)
	 * @return the pairEvtWaitTimeOut
	 */
	public int getPairEvtWaitTimeOut() {
		// Timeouts and intervals in this class are plain ints; where a comment says ms, a value
		// such as 30000 means thirty seconds.
		return pairEvtWaitTimeOut;
	}

	/**
	 * Set the pair event wait time out value (ms)
	 * @param _pairEvtWaitTimeOut the pairEvtWaitTimeOut to set
	 */
	public void setPairEvtWaitTimeOut(int _pairEvtWaitTimeOut) {
		this.pairEvtWaitTimeOut = _pairEvtWaitTimeOut;
	}
	
	/**
	 * Return pair event wait time out interval (ms)
	 * @return the pairEvtWaitTimeOutInterval
	 */
	public int getPairEvtWaitTimeOutInterval() {
		// This interval is the polling step within the pair event timeout, so it should stay below
		// that timeout; nothing here enforces the order.
		return pairEvtWaitTimeOutInterval;
	}
	
	/**
	 * Set the pair event wait time out interval time (ms)
	 * @param _pairEvtWaitTimeOutInterval the pairEvtWaitTimeOutInterval to set
	 */
	public void setPairEvtWaitTimeOutInterval(int _pairEvtWaitTimeOutInterval) {
		this.pairEvtWaitTimeOutInterval = _pairEvtWaitTimeOutInterval;
	}
	
	/**
	 * Return snapshot wait time out value (ms)
	 * @return the snapshotWaitTimeOut
	 */
	public int getSnapshotWaitTimeOut() {
		return snapshotWaitTimeOut;
	}

	/**
	 * Set the snapshot wait time out value (ms)
	 * @param _snapshotWaitTimeOut the snapshotWaitTimeOut to set
	 */
	public void setSnapshotWaitTimeOut(int _snapshotWaitTimeOut) {
		this.snapshotWaitTimeOut = _snapshotWaitTimeOut;
	}
	
	/**
	 * Get remote pair event wait time out value (ms)
	 * @return remote pair wait time out value (ms)
	 */
	public int getRemotePairEvtWaitTimeOut() {
		return remotePairEvtWaitTimeOut;
	}
	
	/**
	 * Set remote pair wait time out value (ms)
	 * @param _remotePairEvtWaitTimeOut event wait time out (ms)
	 */
	public void setRemotePairEvtWaitTimeOut(int _remotePairEvtWaitTimeOut) {
		this.remotePairEvtWaitTimeOut = _remotePairEvtWaitTimeOut;
	}

	/**
	 * @return remotePairEvtWaitTimeOutInterval	the remote pair event wait time out interval
	 */
	public int getRemotePairEvtWaitTimeOutInterval() {
		// This interval pairs with the remote pair event timeout in the same way, and no check
		// here keeps it below that timeout.
		return remotePairEvtWaitTimeOutInterval;
	}

	/**
	 * @param _remotePairEvtWaitTimeOutInterval	the remote pair event wait time out interval
	 */
	public void setRemotePairEvtWaitTimeOutInterval(int _remotePairEvtWaitTimeOutInterval) {
		this.remotePairEvtWaitTimeOutInterval = _remotePairEvtWaitTimeOutInterval;
	}

	/**
	 * @return the remotePairInstanceExpireTime
	 */
	public int getRemotePairInstanceExpireTime() {
		return remotePairInstanceExpireTime;
	}

	/**
	 * @param _remotePairInstanceExpireTime the remotePairInstanceExpireTime to set
	 */
	public void setRemotePairInstanceExpireTime(int _remotePairInstanceExpireTime) {
		this.remotePairInstanceExpireTime = _remotePairInstanceExpireTime;
	}

	/**
	 * Getter lockStatusMonitoringInterval
	 * @return	lockStatusMonitoringInterval
	 */
	public int getLockStatusMonitoringInterval() {
		return lockStatusMonitoringInterval;
	}

	/**
	 * Setter lockStatusMonitoringInterval
	 * @param _lockStatusMonitoringInterval	Lock status Monitoring Interval
	 */
	public void setLockStatusMonitoringInterval(int _lockStatusMonitoringInterval) {
		this.lockStatusMonitoringInterval = _lockStatusMonitoringInterval;
	}

	/**
	 * Getter method of Maximum number of local storages.
	 * @return the localStorageMaxNumber
	 */
	public int getLocalStorageMaxNumber() {
		return localStorageMaxNumber;
	}

	/**
	 * Setter method of Maximum number of local storages.
	 * @param _localStorageMaxNumber the localStorageMaxNumber to set
	 */
	public void setLocalStorageMaxNumber(int _localStorageMaxNumber) {
		this.localStorageMaxNumber = _localStorageMaxNumber;
	}

	/**
	 * Getter method of local storage deletion waiting time.
	 * @return the localStorageDeletionWaitTime
	 */
	public int getLocalStorageDeletionWaitTime() {
		return localStorageDeletionWaitTime;
	}

	/**
	 * Setter method of local storage deletion waiting time.
	 * @param _localStorageDeletionWaitTime the localStorageDeletionWaitTime to set
	 */
	public void setLocalStorageDeletionWaitTime(int _localStorageDeletionWaitTime) {
		this.localStorageDeletionWaitTime = _localStorageDeletionWaitTime;
	}

	/**
	 * @return the cipherProxyEnabled
	 */
	public boolean getCipherProxyEnabled() {
		// The getter uses the get prefix rather than is, so bean tools that map properties by name
		// see it as cipherProxyEnabled.
		return cipherProxyEnabled;
	}

	/**
	 * @param _cipherProxyEnabled the cipherProxyEnabled to set
	 */
	public void setCipherProxyEnabled(boolean _cipherProxyEnabled) {
		this.cipherProxyEnabled = _cipherProxyEnabled;
	}
	
	/**
	 * Getter method for the restVersion.
	 * @return restVersion
	 */
	public String getRestVersion() {
		return restVersion;
	}
	
	/**
	 * Setter method for the restVersion.
	 * @param _restVersion restVersion
	 */
	public void setRestVersion(String _restVersion) {
		restVersion = _restVersion;
	}

	/**
	 * @return the receiveStorageMessageInfoTimeOut
	 */
	public int getReceiveStorageMessageInfoTimeOut() {
		return receiveStorageMessageInfoTimeOut;
	}
	
	/**
	 * @param _receiveStorageMessageInfoTimeOut the receiveStorageMessageInfoTimeOut to set
	 */
	public void setReceiveStorageMessageInfoTimeOut(int _receiveStorageMessageInfoTimeOut) {
		this.receiveStorageMessageInfoTimeOut = _receiveStorageMessageInfoTimeOut;
	}
	
	/**
	 * @return the removeRmLogoutForDisableUpperFunctionTimeOut
	 */
	public int getRemoveRmLogoutForDisableUpperFunctionTimeOut() {
		return removeRmLogoutForDisableUpperFunctionTimeOut;
	}
	
	/**
	 * @param _removeRmLogoutForDisableUpperFunctionTimeOut the removeRmLogoutForDisableUpperFunctionTimeOut to set
	 */
	public void setRemoveRmLogoutForDisableUpperFunctionTimeOut(int _removeRmLogoutForDisableUpperFunctionTimeOut) {
		this.removeRmLogoutForDisableUpperFunctionTimeOut = _removeRmLogoutForDisableUpperFunctionTimeOut;
	}
	
	/**
	 * Convert to String
	 */
	@Override
	public String toString() {
		// StringUtil builds the text from the object itself, so a field added here may show up in
		// the output unless StringUtil leaves it out.
		return StringUtil.toString(this);
	}

	/**
	 * @return the proxyInformationMonitorTimeout
	 */
	public int getProxyInformationMonitorTimeout() {
		return proxyInformationMonitorTimeout;
	}

	/**
	 * @param _proxyInformationMonitorTimeout the proxyInformationMonitorTimeout to set
	 */
	public void setProxyInformationMonitorTimeout(int _proxyInformationMonitorTimeout) {
		this.proxyInformationMonitorTimeout = _proxyInformationMonitorTimeout;
	}

	/**
	 * @return the proxyInformationMonitorInterval
	 */
	public int getProxyInformationMonitorInterval() {
		return proxyInformationMonitorInterval;
	}

	/**
	 * @param _proxyInformationMonitorInterval the proxyInformationMonitorInterval to set
	 */
	public void setProxyInformationMonitorInterval(int _proxyInformationMonitorInterval) {
		this.proxyInformationMonitorInterval = _proxyInformationMonitorInterval;
	}

	/**
	 * @return the objectLdevGetMaxCount
	 */
	public int getObjectLdevGetMaxCount() {
		return objectLdevGetMaxCount;
	}

	/**
	 * @param _objectLdevGetMaxCount the objectLdevGetMaxCount to set
	 */
	public void setObjectLdevGetMaxCount(int _objectLdevGetMaxCount) {
		this.objectLdevGetMaxCount = _objectLdevGetMaxCount;
	}
	
	/**
	 * @return the responseWaitBuffer
	 */
	public int getResponseWaitBuffer() {
		return responseWaitBuffer;
	}

	/**
	 * @param _responseWaitBuffer the responseWaitBuffer to set
	 */
	public void setResponseWaitBuffer(int _responseWaitBuffer) {
		this.responseWaitBuffer = _responseWaitBuffer;
	}

	/**
	 * @return the maxNumOfStorageTimeUpdaterThread
	 */
	public int getMaxNumOfStorageTimeUpdaterThreads() {
		// The accessor names end in Threads while the field ends in Thread, so bean property
		// mapping follows the method names, not the field.
		return maxNumOfStorageTimeUpdaterThread;
	}

	/**
	 * @param _maxNumStorageTimeUpdaterThread the maxNumOfStorageTimeUpdaterThread to set
	 */
	public void setMaxNumOfStorageTimeUpdaterThreads(int _maxNumStorageTimeUpdaterThread) {
		this.maxNumOfStorageTimeUpdaterThread = _maxNumStorageTimeUpdaterThread;
	}

	/**
	 * @return the storageTimeMonitorInterval
	 */
	public int getStorageTimeMonitorInterval() {
		return storageTimeMonitorInterval;
	}

	/**
	 * @param _storageTimeMonitorInterval the storageTimeMonitorInterval to set
	 */
	public void setStorageTimeMonitorInterval(int _storageTimeMonitorInterval) {
		this.storageTimeMonitorInterval = _storageTimeMonitorInterval;
	}

	/**
	 * @return the isFixStorageTimeEnabled
	 */
	public boolean getIsFixStorageTimeEnabled() {
		// The getIs and setFix prefixes do not match as a pair, so bean tools keyed on property
		// names may treat these as two different properties.
		return isFixStorageTimeEnabled;
	}

	/**
	 * @param _isFixStorageTimeEnabled the isFixStorageTimeEnabled to set
	 */
	public void setFixStorageTimeEnabled(boolean _isFixStorageTimeEnabled) {
		this.isFixStorageTimeEnabled = _isFixStorageTimeEnabled;
	}

	/**
	 * @return the versionCacheValidPeriod
	 */
	public int getVersionCacheValidPeriod() {
		return versionCacheValidPeriod;
	}

	/**
	 * @param _versionCacheValidPeriod the versionCacheValidPeriod to set
	 */
	public void setVersionCacheValidPeriod(int _versionCacheValidPeriod) {
		this.versionCacheValidPeriod = _versionCacheValidPeriod;
	}

	/**
	 * @return the hostModePath
	 */
	public String getHostModePath() {
		return hostModePath;
	}

	/**
	 * @param _hostModePath the hostModePath to set
	 */
	public void setHostModePath(String _hostModePath) {
		this.hostModePath = _hostModePath;
	}

	/**
	 * @return the hostModeEncoding
	 */
	public String getHostModeEncoding() {
		return hostModeEncoding;
	}

	/**
	 * @param _hostModeEncoding the hostModeEncoding to set
	 */
	public void setHostModeEncoding(String _hostModeEncoding) {
		this.hostModeEncoding = _hostModeEncoding;
	}

	/**
	 * @return the hostModeOptionPath
	 */
	public String getHostModeOptionPath() {
		return hostModeOptionPath;
	}

	/**
	 * @param _hostModeOptionPath the hostModeOptionPath to set
	 */
	public void setHostModeOptionPath(String _hostModeOptionPath) {
		this.hostModeOptionPath = _hostModeOptionPath;
	}

	/**
	 * @return the hostModeOptionEncoding
	 */
	public String getHostModeOptionEncoding() {
		return hostModeOptionEncoding;
	}

	/**
	 * @param _hostModeOptionEncoding the hostModeOptionEncoding to set
	 */
	public void setHostModeOptionEncoding(String _hostModeOptionEncoding) {
		this.hostModeOptionEncoding = _hostModeOptionEncoding;
	}

	/**
	 * @return the interval (minutes) after which a storage session is accessed again to keep it alive
	 */
	public int getRestStorageSessionAccessInterval() {
		return restStorageSessionAccessInterval;
	}

	/**
	 * @param _restStorageSessionAccessInterval the interval (minutes) to set
	 */
	public void setRestStorageSessionAccessInterval(int _restStorageSessionAccessInterval) {
		this.restStorageSessionAccessInterval = _restStorageSessionAccessInterval;
	}
}
