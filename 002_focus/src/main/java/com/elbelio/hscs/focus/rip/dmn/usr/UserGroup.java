package com.elbelio.hscs.focus.rip.dmn.usr;

/**
 * The built-in user groups of a storage whose permissions decide what a user may do.
 */
public enum UserGroup {
	/** Administrators. */
	AdministratorUserGroup("Administrator User Group"),
	/** Audit log administrators who may only view. */
	AuditLogAdministratorViewOnlyUserGroup("Audit Log Administrator (View Only) User Group"),
	/** Audit log administrators who may view and modify. */
	AuditLogAdministratorViewAndModifyUserGroup("Audit Log Administrator (View & Modify) User Group");

	private final String groupName;

	/**
	 * getGroupName, not name(), gives the storage's text, with its spaces, parentheses and
	 * ampersand.
	 */
	UserGroup(String groupName) {
		this.groupName = groupName;
	}

	/**
	 * @return the name of the group on the storage
	 */
	public String getGroupName() {
		return groupName;
	}
}
