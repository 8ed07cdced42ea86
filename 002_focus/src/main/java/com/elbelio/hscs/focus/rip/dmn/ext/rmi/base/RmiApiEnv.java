/*
 * Holds settings for RMI API calls: wait time, audit user name, vendor ID, access and retry counts
 * and intervals, and a discovery IP. Both interval getters multiply the stored value by 1000, so
 * each interval setter takes a value one thousand times smaller than what its getter returns.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.base;

import com.elbelio.hscs.focus.rip.fw.base.StringUtil;

public class RmiApiEnv
{
	/**
	 * Numeric fields default to zero and string fields to null until their setters are called.
	 */
	private int serverWaitTime;
	private String userNameForAudit;
	private int vendorId;
	private int storageAccessCount;
	private long storageAccessInterval;
	private String rmiDiscoveryIp;
	private int executeRetryCount;
	private long executeRetryInterval;

	/**
	 * Only the two intervals are scaled; serverWaitTime and the counts return exactly what was
	 * set.
	 */
	public int getServerWaitTime()
	{
		return serverWaitTime;
	}

	public void setServerWaitTime(int serverWaitTime)
	{
		this.serverWaitTime = serverWaitTime;
	}

	public String getUserNameForAudit()
	{
		return userNameForAudit;
	}

	public void setUserNameForAudit(String userNameForAudit)
	{
		this.userNameForAudit = userNameForAudit;
	}

	public int getVendorId()
	{
		return vendorId;
	}

	public void setVendorId(int vendorId)
	{
		this.vendorId = vendorId;
	}

	public int getStorageAccessCount()
	{
		return storageAccessCount;
	}

	public void setStorageAccessCount(int storageAccessCount)
	{
		this.storageAccessCount = storageAccessCount;
	}

	/**
	 * The product is computed as long, so it does not wrap at int range; for example a stored 3
	 * returns 3000.
	 */
	public long getStorageAccessInterval()
	{
		return storageAccessInterval * 1000;
	}

	public void setStorageAccessInterval(long storageAccessInterval)
	{
		this.storageAccessInterval = storageAccessInterval;
	}

	public String getRmiDiscoveryIp()
	{
		return rmiDiscoveryIp;
	}

	public void setRmiDiscoveryIp(String rmiDiscoveryIp)
	{
		this.rmiDiscoveryIp = rmiDiscoveryIp;
	}

	/**
	 * Retries of an RMI API call after a retryable error; the call is made this many times plus one.
	 */
	public int getExecuteRetryCount()
	{
		return executeRetryCount;
	}

	public void setExecuteRetryCount(int executeRetryCount)
	{
		this.executeRetryCount = executeRetryCount;
	}

	/**
	 * Stored in seconds and returned in milliseconds, like the storage access interval.
	 */
	public long getExecuteRetryInterval()
	{
		return executeRetryInterval * 1000;
	}

	public void setExecuteRetryInterval(long executeRetryInterval)
	{
		this.executeRetryInterval = executeRetryInterval;
	}

	@Override
	public String toString()
	{
		return StringUtil.toString(this);
	}
}
