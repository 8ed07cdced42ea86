/*
 * Adds three boolean flags on client, storage and account info to API metadata.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.base;

public interface IRmiKeyValueMeta extends IRmiApiMeta
{
	public boolean needsClientInfo();

	public boolean needsStorageInfo();

	public boolean needsAccountInfo();
}
