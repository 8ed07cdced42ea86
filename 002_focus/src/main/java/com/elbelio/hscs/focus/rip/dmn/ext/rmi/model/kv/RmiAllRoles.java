/*
 * Keeps the role list in the inherited data map under the key Roles. The constructor registers
 * RmiRole for that key, so each element of the list is typed as RmiRole.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiKeyValueCommon;

import java.util.List;

/**
 * All the roles (ACCreadAllRoles).
 */
public class RmiAllRoles extends RmiKeyValueCommon {

	private static final String KEY_ROLES = "Roles";

	public RmiAllRoles() {
		genericsTypeMap.put(KEY_ROLES, RmiRole.class);
	}

	@SuppressWarnings("unchecked")
	public List<RmiRole> getRoles() {
		return (List<RmiRole>) this.data.get(KEY_ROLES);
	}

	public void setRoles(List<RmiRole> roles) {
		this.data.put(KEY_ROLES, roles);
	}
}
