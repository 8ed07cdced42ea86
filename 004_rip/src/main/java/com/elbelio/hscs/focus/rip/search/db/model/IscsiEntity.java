/*
 * Holds one row of the shared iSCSI name table: a uk and the name. IscsiEntityRegister uses the
 * name as the match key, so a name that is already stored is updated rather than added again.
 */
package com.elbelio.hscs.focus.rip.search.db.model;

import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntity;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * An iSCSI name of a host, kept once for every storage.
 */
public class IscsiEntity extends DatabaseEntity {

	private long uk;
	private String iscsiName;

	@Override
	public long getUk() {
		return uk;
	}

	@Override
	public void setUk(long uk) {
		this.uk = uk;
	}

	public String getIscsiName() {
		return iscsiName;
	}

	public void setIscsiName(String iscsiName) {
		this.iscsiName = iscsiName;
	}

	@Override
	public IscsiEntity clone() {
		return (IscsiEntity) super.clone();
	}

	@Override
	public String toString() {
		// Lists both fields by reflection.
		return ToStringBuilder.reflectionToString(this);
	}
}
