package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base;

/**
 * The general parameter of a key-value RMI request: the client, the storage (not for a request to
 * the supervisor itself) and the account (only when the request is made with one).
 */
public class RmiGeneralParameter {

	/**
	 * All three blocks start null.
	 */
	private RmiClientInfo client;

	private RmiStorageInfo storage;

	/**
	 * The account block carries the resource lock ID, so a request made under a lock needs this
	 * block set.
	 */
	private RmiAccountInfo account;

	public RmiClientInfo getClient() {
		return client;
	}

	public void setClient(RmiClientInfo client) {
		this.client = client;
	}

	public RmiStorageInfo getStorage() {
		return storage;
	}

	public void setStorage(RmiStorageInfo storage) {
		this.storage = storage;
	}

	public RmiAccountInfo getAccount() {
		return account;
	}

	public void setAccount(RmiAccountInfo account) {
		this.account = account;
	}
}
