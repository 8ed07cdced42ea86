/*
 * Holds a lock ID and a BitSet through plain accessors.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.base;

import java.util.BitSet;

public class LockInfo
{
	/**
	 * Stays -1 until set.
	 */
	private long resourcelockId = -1;
	private BitSet lockRsgIdSet;

	public void setResourcelockId(long resourcelockId)
	{
		this.resourcelockId = resourcelockId;
	}

	/**
	 * Keeps the caller's BitSet itself, so later changes to it show through the getter.
	 */
	public void setLockRsgIdSet(BitSet rsgIdSet)
	{
		this.lockRsgIdSet = rsgIdSet;
	}

	public long getResourcelockId()
	{
		return resourcelockId;
	}

	public BitSet getLockRsgIdSet()
	{
		return lockRsgIdSet;
	}
}
