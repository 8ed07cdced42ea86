/*
 * STAND-IN, not product code: one storage system behind the SVP's RMI stand-in (a device that
 * cannot be had here). It keeps in memory what the stand-in's functions read and change: the
 * storage's users, user groups and roles, its resource groups and their locks, its installed
 * program product licences (none: a stand-in installs no licence) and the bind name of its RMI
 * control object.
 */
package stubs.svp;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A storage's state. Every storage starts with the builtin groups that the REST server names and
 * one builtin user, the administrator, in the administrators' group.
 */
public class SvpStorage {

	/** The builtin administrator that each storage starts with. */
	public static final String ADMIN_NAME = "maintenance";
	public static final String ADMIN_PASSWORD = "raid-maint";

	static final String ADMIN_GROUP = "Administrator User Group";
	static final String AUDIT_VIEW_GROUP = "Audit Log Administrator (View Only) User Group";
	static final String AUDIT_MODIFY_GROUP = "Audit Log Administrator (View & Modify) User Group";

	/**
	 * The roles and the bits of the permission bitmap that each grants. The tree gives the names
	 * and the bits that it checks (16/17 user management, 32/33/36/37 storage administration);
	 * the bits of the other roles were chosen here.
	 */
	static final String[] ROLE_NAMES = {
		"Audit Log Administrator (View Only)", "Audit Log Administrator (View & Modify)",
		"Security Administrator (View Only)", "Security Administrator (View & Modify)",
		"Storage Administrator (View Only)", "Storage Administrator (Initial Configuration)",
		"Storage Administrator (System Resource Management)", "Storage Administrator (Provisioning)",
		"Storage Administrator (Local Copy)", "Storage Administrator (Remote Copy)",
		"Storage Administrator (Performance Management)", "Support Personnel", "User Maintenance" };
	static final int[][] ROLE_BITS = {
		{ 0 }, { 0, 1 }, { 16 }, { 16, 17 }, { 32 }, { 32, 33 }, { 32, 36 }, { 32, 37 }, { 32, 38 },
		{ 32, 39 }, { 32, 40 }, { 48 }, { 49 } };

	/** Authentication of a user: by password (1) or by an external server (2). */
	static final int PASSWORD_AUTHENTICATION = 1;

	static class User {
		String name;
		String password;
		final List<String> groups = new ArrayList<String>();
		int authentication = PASSWORD_AUTHENTICATION;
		boolean builtin;
		boolean enable = true;
	}

	static class Group {
		String name;
		final List<String> roles = new ArrayList<String>();
		BitSet resourceGroups = new BitSet();
		boolean allResourceGroup;
		boolean builtin;
	}

	/** A user's permissions: the OR of its groups' roles and resource groups. */
	static class Permission {
		final BitSet auth = new BitSet();
		final BitSet resourceGroups = new BitSet();
		boolean allResourceGroup;
	}

	final int model;
	final int serialNumber;
	/** The storage device id: model, "00" and the serial number in six digits. */
	final String devId;
	/** The name the storage's RMI control object is bound under; the device id follows the last "--". */
	final String controlBindName;

	final Map<String, User> users = new LinkedHashMap<String, User>();
	final Map<String, Group> groups = new LinkedHashMap<String, Group>();
	/** The resource groups of the storage; 0 is the meta resource group. */
	final BitSet resourceGroups = new BitSet();
	/** The lock id that holds each locked resource group. */
	final Map<Integer, Long> resourceLocks = new HashMap<Integer, Long>();
	/** The installed program products (id, install status 1): none. */
	final List<int[]> licences = new ArrayList<int[]>();
	/** The logins (RMI objects) open on this storage, by bind name. */
	final Map<String, Object> sessions = new HashMap<String, Object>();
	int lastSession;

	SvpStorage(int model, int serialNumber) {
		this.model = model;
		this.serialNumber = serialNumber;
		this.devId = String.format("%d00%06d", model, serialNumber);
		this.controlBindName = "lanvivan.serverux.RmiControlObj--" + devId;
		resourceGroups.set(0);
		Group admin = addGroup(ADMIN_GROUP, true);
		for (String role : ROLE_NAMES) admin.roles.add(role);
		addGroup(AUDIT_VIEW_GROUP, true).roles.add(ROLE_NAMES[0]);
		addGroup(AUDIT_MODIFY_GROUP, true).roles.add(ROLE_NAMES[1]);
		User user = new User();
		user.name = ADMIN_NAME;
		user.password = ADMIN_PASSWORD;
		user.builtin = true;
		user.groups.add(ADMIN_GROUP);
		users.put(user.name, user);
	}

	private Group addGroup(String name, boolean builtin) {
		Group group = new Group();
		group.name = name;
		group.builtin = builtin;
		group.allResourceGroup = true;
		groups.put(name, group);
		return group;
	}

	/**
	 * @return the user's permissions, or null when no enabled user has that name and password
	 */
	synchronized Permission authenticate(String name, String password) {
		User user = name == null ? null : users.get(name);
		if (user == null || !user.enable || user.authentication != PASSWORD_AUTHENTICATION
				|| !user.password.equals(password)) {
			return null;
		}
		Permission permission = new Permission();
		for (String groupName : user.groups) {
			Group group = groups.get(groupName);
			if (group == null) continue;
			permission.auth.or(roleBits(group.roles));
			permission.resourceGroups.or(group.resourceGroups);
			permission.allResourceGroup |= group.allResourceGroup;
		}
		if (permission.allResourceGroup) permission.resourceGroups.or(resourceGroups);
		return permission;
	}

	static BitSet roleBits(List<String> roles) {
		BitSet bits = new BitSet();
		for (String role : roles) {
			int i = roleIndex(role);
			if (i >= 0) for (int bit : ROLE_BITS[i]) bits.set(bit);
		}
		return bits;
	}

	static int roleIndex(String role) {
		for (int i = 0; i < ROLE_NAMES.length; i++) {
			if (ROLE_NAMES[i].equals(role)) return i;
		}
		return -1;
	}

}
