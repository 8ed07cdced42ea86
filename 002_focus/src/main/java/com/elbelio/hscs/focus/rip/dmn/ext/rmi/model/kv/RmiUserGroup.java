/*
 * Key-value model of a user group. Name, new name, roles, resource-group bitmap and two flags all
 * live in the inherited data map under fixed string keys, and each accessor casts the stored value
 * back to its type.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiKeyValueCommon;

import java.util.BitSet;
import java.util.List;

public class RmiUserGroup extends RmiKeyValueCommon {


	private static final String KEY_NAME = "Name";
	private static final String KEY_NEW_NAME = "NewName";
	private static final String KEY_ROLES = "Roles";
	private static final String KEY_RESOURCE_GROUP_BITMAP = "ResourceGroupBitmap";
	private static final String KEY_BUILTIN = "Builtin";
	private static final String KEY_All_RESOURCE_GROUP = "AllResourceGroup";


	public RmiUserGroup() {
		// Only Roles is registered in genericsTypeMap, because it is the only list-valued key. The
		// other keys hold a string, a BitSet or booleans.
		genericsTypeMap.put(KEY_ROLES, RmiRole.class);
	}


	public String getName() {
		return (String) this.data.get(KEY_NAME);
	}

	public void setName(String name) {
		this.data.put(KEY_NAME, name);
	}

	/**
	 * NewName has a setter only; nothing here reads it back.
	 */
	public void setNewName(String newName) {
		this.data.put(KEY_NEW_NAME, newName);
	}

	public List<RmiRole> getRoles() {
		return (List<RmiRole>) this.data.get(KEY_ROLES);
	}

	public void setRoles(List<RmiRole> roles) {
		this.data.put(KEY_ROLES, roles);
	}

	public BitSet getResourceGroupBitmap() {
		return (BitSet) this.data.get(KEY_RESOURCE_GROUP_BITMAP);
	}

	public void setResourceGroupBitmap(BitSet resourceGroupBitmap) {
		this.data.put(KEY_RESOURCE_GROUP_BITMAP, resourceGroupBitmap);
	}

	public boolean isBuiltin() {
		// The cast unboxes a Boolean. If Builtin was never put into the map, the null from get
		// makes this throw NullPointerException instead of returning false.
		return (boolean) this.data.get(KEY_BUILTIN);
	}

	public void setBuiltin(boolean builtin) {
		this.data.put(KEY_BUILTIN, builtin);
	}

	public boolean isAllResourceGroup() {
		// As with isBuiltin, an absent AllResourceGroup entry unboxes null and throws
		// NullPointerException.
		return (boolean) this.data.get(KEY_All_RESOURCE_GROUP);
	}

	public void setAllResourceGroup(boolean allResourceGroup) {
		this.data.put(KEY_All_RESOURCE_GROUP, allResourceGroup);
	}

}
