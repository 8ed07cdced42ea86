/*
 * Holds one row of the shared WWN table: a uk, which HostWwnEntity rows refer to through wwnUk,
 * and the WWN string.
 */
package com.elbelio.hscs.focus.rip.search.db.model;

import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntity;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * A host WWN, kept once (in lower case) for every storage.
 */
public class WwnEntity extends DatabaseEntity {

	private long uk;
	private String wwn;

	@Override
	public long getUk() {
		return uk;
	}

	@Override
	public void setUk(long uk) {
		this.uk = uk;
	}

	public String getWwn() {
		return wwn;
	}

	/**
	 * Stores the value as given, with no lower-casing here, so callers must pass it in lower case.
	 */
	public void setWwn(String wwn) {
		this.wwn = wwn;
	}

	@Override
	public WwnEntity clone() {
		return (WwnEntity) super.clone();
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
}
