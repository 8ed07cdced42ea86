/*
 * STAND-IN, not product code: the user management functions (ACC*) of the SVP's RMI stand-in (a
 * device host that cannot be had here). They read and change the users, user groups and roles
 * that each storage (SvpStorage) keeps in memory; the caller's account (the general parameter's
 * AccountInfo) must be a user of the storage.
 */
package stubs.svp;

import com.elbelio.lanvivan.data.SanClass;
import com.elbelio.lanvivan.data.SanData;
import com.elbelio.lanvivan.data.SanDataException;
import com.elbelio.lanvivan.data.SanList;
import com.elbelio.lanvivan.data.SanObject;
import com.elbelio.lanvivan.rmi.SanRequest;
import com.elbelio.lanvivan.rmi.SanResponse;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

/**
 * Every ACC function takes and answers the same members: Users and User (Name, Password,
 * NewPassword, UserGroups, Authentication, Builtin, Enable), UserGroups and UserGroup (Name,
 * NewName, Roles, ResourceGroupBitmap, Builtin, AllResourceGroup) and Roles (Name, AuthBitmap).
 */
final class SvpAccounts {

	static final int[] NO_SUCH_USER = SvpSupervisor.message(1, 4, "The user does not exist.");
	static final int[] USER_EXISTS = SvpSupervisor.message(1, 5, "The user already exists.");
	static final int[] NO_SUCH_GROUP = SvpSupervisor.message(1, 6, "The user group does not exist.");
	static final int[] GROUP_EXISTS = SvpSupervisor.message(1, 7, "The user group already exists.");
	static final int[] BUILTIN = SvpSupervisor.message(1, 8, "A builtin user or user group cannot be changed.");
	static final int[] NO_SUCH_ROLE = SvpSupervisor.message(1, 9, "The role does not exist.");

	/** One user function, run on the storage after the caller's account was checked. */
	interface AccFunction {
		void run(SvpStorage storage, SanRequest request, SanResponse response) throws SanDataException;
	}

	private SvpAccounts() {
	}

	static void define(final SvpSupervisor supervisor) {
		acc(supervisor, "ACCreadAllUserNames", new AccFunction() {
			public void run(SvpStorage s, SanRequest req, SanResponse res) throws SanDataException {
				res.getList("Users");
				for (String name : s.users.keySet()) res.newObj("Users").putString("Name", name);
			}
		});
		acc(supervisor, "ACCreadUserInfoEx", new AccFunction() {
			public void run(SvpStorage s, SanRequest req, SanResponse res) throws SanDataException {
				res.getList("Users");
				for (String name : names(req.getList("Users"))) {
					SvpStorage.User user = s.users.get(name);
					if (user == null) {
						SvpSupervisor.fail(res, NO_SUCH_USER, "The user " + name + " does not exist.");
						return;
					}
					SanObject out = res.newObj("Users");
					out.putString("Name", user.name);
					out.getList("UserGroups");
					for (String group : user.groups) out.newObj("UserGroups").putString("Name", group);
					out.putInt("Authentication", user.authentication);
					out.putBoolean("Builtin", user.builtin);
					out.putBoolean("Enable", user.enable);
				}
			}
		});
		acc(supervisor, "ACCcreateUser", new AccFunction() {
			public void run(SvpStorage s, SanRequest req, SanResponse res) throws SanDataException {
				SanObject in = req.getObj("User");
				String name = in.getString("Name");
				if (s.users.containsKey(name)) {
					SvpSupervisor.fail(res, USER_EXISTS, "The user " + name + " already exists.");
					return;
				}
				List<String> groups = names(in.getList("UserGroups"));
				if (!groupsExist(s, groups, res)) return;
				SvpStorage.User user = new SvpStorage.User();
				user.name = name;
				user.password = (String) in.getMember("Password");
				user.groups.addAll(groups);
				if (in.getMember("Authentication") != null) user.authentication = in.getInt("Authentication");
				if (in.getMember("Enable") != null) user.enable = in.getBoolean("Enable");
				s.users.put(name, user);
			}
		});
		acc(supervisor, "ACCdeleteUsers", new AccFunction() {
			public void run(SvpStorage s, SanRequest req, SanResponse res) throws SanDataException {
				List<String> names = names(req.getList("Users"));
				for (String name : names) {
					if (user(s, name, res) == null) return;
					if (s.users.get(name).builtin) {
						SvpSupervisor.fail(res, BUILTIN, "The builtin user " + name + " cannot be deleted.");
						return;
					}
				}
				for (String name : names) s.users.remove(name);
			}
		});
		acc(supervisor, "ACCupdatePassword", new AccFunction() {
			public void run(SvpStorage s, SanRequest req, SanResponse res) throws SanDataException {
				SanObject in = req.getObj("User");
				SvpStorage.User user = user(s, in.getString("Name"), res);
				if (user != null) user.password = in.getString("NewPassword");
			}
		});
		acc(supervisor, "ACCaddUsersToUserGroup", new AccFunction() {
			public void run(SvpStorage s, SanRequest req, SanResponse res) throws SanDataException {
				List<SvpStorage.User> users = users(s, names(req.getList("Users")), res);
				SvpStorage.Group group = group(s, req.getObj("UserGroup").getString("Name"), res);
				if (users == null || group == null) return;
				for (SvpStorage.User user : users) {
					if (!user.groups.contains(group.name)) user.groups.add(group.name);
				}
			}
		});
		acc(supervisor, "ACCremoveUsersFromUserGroup", new AccFunction() {
			public void run(SvpStorage s, SanRequest req, SanResponse res) throws SanDataException {
				List<SvpStorage.User> users = users(s, names(req.getList("Users")), res);
				SvpStorage.Group group = group(s, req.getObj("UserGroup").getString("Name"), res);
				if (users == null || group == null) return;
				for (SvpStorage.User user : users) user.groups.remove(group.name);
			}
		});
		acc(supervisor, "ACCreadAllUserGroupNames", new AccFunction() {
			public void run(SvpStorage s, SanRequest req, SanResponse res) throws SanDataException {
				res.getList("UserGroups");
				for (String name : s.groups.keySet()) res.newObj("UserGroups").putString("Name", name);
			}
		});
		acc(supervisor, "ACCreadUserGroupInfoEx", new AccFunction() {
			public void run(SvpStorage s, SanRequest req, SanResponse res) throws SanDataException {
				res.getList("UserGroups");
				for (String name : names(req.getList("UserGroups"))) {
					SvpStorage.Group group = group(s, name, res);
					if (group == null) return;
					SanObject out = res.newObj("UserGroups");
					out.putString("Name", group.name);
					out.getList("Roles");
					for (String role : group.roles) {
						SanObject r = out.newObj("Roles");
						r.putString("Name", role);
						r.putIntArray("AuthBitmap", SvpSupervisor.toWords(SvpStorage.roleBits(singleton(role))));
					}
					out.putIntArray("ResourceGroupBitmap", SvpSupervisor.toWords(group.resourceGroups));
					out.putBoolean("Builtin", group.builtin);
					out.putBoolean("AllResourceGroup", group.allResourceGroup);
				}
			}
		});
		acc(supervisor, "ACCreadAllRoles", new AccFunction() {
			public void run(SvpStorage s, SanRequest req, SanResponse res) throws SanDataException {
				res.getList("Roles");
				for (String role : SvpStorage.ROLE_NAMES) {
					SanObject r = res.newObj("Roles");
					r.putString("Name", role);
					r.putIntArray("AuthBitmap", SvpSupervisor.toWords(SvpStorage.roleBits(singleton(role))));
				}
			}
		});
		acc(supervisor, "ACCcreateUserGroup", new AccFunction() {
			public void run(SvpStorage s, SanRequest req, SanResponse res) throws SanDataException {
				SanObject in = req.getObj("UserGroup");
				String name = in.getString("Name");
				if (s.groups.containsKey(name)) {
					SvpSupervisor.fail(res, GROUP_EXISTS, "The user group " + name + " already exists.");
					return;
				}
				List<String> roles = names(in.getList("Roles"));
				if (!rolesExist(roles, res)) return;
				SvpStorage.Group group = new SvpStorage.Group();
				group.name = name;
				group.roles.addAll(roles);
				if (in.getMember("ResourceGroupBitmap") != null) {
					group.resourceGroups = SvpSupervisor.toBitSet(in.getIntArray("ResourceGroupBitmap"));
				}
				if (in.getMember("AllResourceGroup") != null) group.allResourceGroup = in.getBoolean("AllResourceGroup");
				s.groups.put(name, group);
			}
		});
		acc(supervisor, "ACCdeleteUserGroups", new AccFunction() {
			public void run(SvpStorage s, SanRequest req, SanResponse res) throws SanDataException {
				List<String> names = names(req.getList("UserGroups"));
				for (String name : names) {
					if (changeable(s, name, res) == null) return;
				}
				for (String name : names) {
					s.groups.remove(name);
					for (SvpStorage.User user : s.users.values()) user.groups.remove(name);
				}
			}
		});
		acc(supervisor, "ACCupdateUserGroupName", new AccFunction() {
			public void run(SvpStorage s, SanRequest req, SanResponse res) throws SanDataException {
				SanObject in = req.getObj("UserGroup");
				SvpStorage.Group group = changeable(s, in.getString("Name"), res);
				if (group == null) return;
				String newName = in.getString("NewName");
				if (s.groups.containsKey(newName)) {
					SvpSupervisor.fail(res, GROUP_EXISTS, "The user group " + newName + " already exists.");
					return;
				}
				s.groups.remove(group.name);
				for (SvpStorage.User user : s.users.values()) {
					int i = user.groups.indexOf(group.name);
					if (i >= 0) user.groups.set(i, newName);
				}
				group.name = newName;
				s.groups.put(newName, group);
			}
		});
		acc(supervisor, "ACCupdateUserGroupRole", new AccFunction() {
			public void run(SvpStorage s, SanRequest req, SanResponse res) throws SanDataException {
				SanObject in = req.getObj("UserGroup");
				SvpStorage.Group group = changeable(s, in.getString("Name"), res);
				List<String> roles = names(in.getList("Roles"));
				if (group == null || !rolesExist(roles, res)) return;
				group.roles.clear();
				group.roles.addAll(roles);
			}
		});
		acc(supervisor, "ACCupdateUserGroupAllResourceGrp", new AccFunction() {
			public void run(SvpStorage s, SanRequest req, SanResponse res) throws SanDataException {
				SanObject in = req.getObj("UserGroup");
				SvpStorage.Group group = changeable(s, in.getString("Name"), res);
				if (group != null) group.allResourceGroup = in.getBoolean("AllResourceGroup");
			}
		});
		// The REST server sends the ids to add (none of them held) and the ids to remove (all of
		// them held) alike: each given resource group is switched.
		acc(supervisor, "ACCupdateUserGroupResourceGrpBmp", new AccFunction() {
			public void run(SvpStorage s, SanRequest req, SanResponse res) throws SanDataException {
				SanObject in = req.getObj("UserGroup");
				SvpStorage.Group group = changeable(s, in.getString("Name"), res);
				if (group != null) group.resourceGroups.xor(SvpSupervisor.toBitSet(in.getIntArray("ResourceGroupBitmap")));
			}
		});
	}

	/**
	 * Defines the function with the ACC members, checking the caller's account on the storage
	 * that the general parameter names before it runs.
	 */
	private static void acc(final SvpSupervisor supervisor, String functionId, final AccFunction function) {
		SanClass request = members(new SanClass(functionId, SanClass.OBJECT));
		SanClass response = members(SvpSupervisor.response(functionId));
		supervisor.define(functionId, request, response, new SvpSupervisor.Function() {
			public void run(SanData gp, SanRequest req, SanResponse res) throws SanDataException {
				SvpStorage storage = supervisor.storage(gp, res);
				if (storage == null) return;
				SanObject account = (SanObject) gp.getMember("AccountInfo");
				if (account == null || storage.authenticate((String) account.getMember("UserName"),
						(String) account.getMember("Password")) == null) {
					SvpSupervisor.fail(res, SvpSupervisor.AUTHENTICATION_FAILED, SvpSupervisor.WRONG_USER_OR_PASSWORD,
							"The user ID or password is incorrect.");
					return;
				}
				synchronized (storage) {
					function.run(storage, req, res);
				}
			}
		});
	}

	private static SanClass members(SanClass sanClass) {
		return sanClass.addMember(user("Users", SanClass.LIST)).addMember(user("User", SanClass.OBJECT))
				.addMember(group("UserGroups", SanClass.LIST)).addMember(group("UserGroup", SanClass.OBJECT))
				.addMember(role("Roles"));
	}

	private static SanClass user(String name, String type) {
		return new SanClass(name, type).addMember(new SanClass("Name", SanClass.STRING))
				.addMember(new SanClass("Password", SanClass.STRING)).addMember(new SanClass("NewPassword", SanClass.STRING))
				.addMember(group("UserGroups", SanClass.LIST)).addMember(new SanClass("Authentication", SanClass.INT))
				.addMember(new SanClass("Builtin", SanClass.BOOLEAN)).addMember(new SanClass("Enable", SanClass.BOOLEAN));
	}

	private static SanClass group(String name, String type) {
		return new SanClass(name, type).addMember(new SanClass("Name", SanClass.STRING))
				.addMember(new SanClass("NewName", SanClass.STRING)).addMember(role("Roles"))
				.addMember(new SanClass("ResourceGroupBitmap", SanClass.INT_ARRAY))
				.addMember(new SanClass("Builtin", SanClass.BOOLEAN))
				.addMember(new SanClass("AllResourceGroup", SanClass.BOOLEAN));
	}

	private static SanClass role(String name) {
		return new SanClass(name, SanClass.LIST).addMember(new SanClass("Name", SanClass.STRING))
				.addMember(new SanClass("AuthBitmap", SanClass.INT_ARRAY));
	}

	private static List<String> names(SanList list) throws SanDataException {
		List<String> names = new ArrayList<String>();
		for (SanObject element : list) names.add(element.getString("Name"));
		return names;
	}

	private static List<String> singleton(String name) {
		List<String> list = new ArrayList<String>();
		list.add(name);
		return list;
	}

	private static SvpStorage.User user(SvpStorage s, String name, SanResponse res) throws SanDataException {
		SvpStorage.User user = s.users.get(name);
		if (user == null) SvpSupervisor.fail(res, NO_SUCH_USER, "The user " + name + " does not exist.");
		return user;
	}

	private static List<SvpStorage.User> users(SvpStorage s, List<String> names, SanResponse res) throws SanDataException {
		List<SvpStorage.User> users = new ArrayList<SvpStorage.User>();
		for (String name : names) {
			SvpStorage.User user = user(s, name, res);
			if (user == null) return null;
			users.add(user);
		}
		return users;
	}

	private static SvpStorage.Group group(SvpStorage s, String name, SanResponse res) throws SanDataException {
		SvpStorage.Group group = s.groups.get(name);
		if (group == null) SvpSupervisor.fail(res, NO_SUCH_GROUP, "The user group " + name + " does not exist.");
		return group;
	}

	/** The group, if it exists and is not builtin. */
	private static SvpStorage.Group changeable(SvpStorage s, String name, SanResponse res) throws SanDataException {
		SvpStorage.Group group = group(s, name, res);
		if (group != null && group.builtin) {
			SvpSupervisor.fail(res, BUILTIN, "The builtin user group " + name + " cannot be changed.");
			return null;
		}
		return group;
	}

	private static boolean groupsExist(SvpStorage s, List<String> names, SanResponse res) throws SanDataException {
		for (String name : names) {
			if (group(s, name, res) == null) return false;
		}
		return true;
	}

	private static boolean rolesExist(List<String> roles, SanResponse res) throws SanDataException {
		for (String role : roles) {
			if (SvpStorage.roleIndex(role) < 0) {
				SvpSupervisor.fail(res, NO_SUCH_ROLE, "The role " + role + " does not exist.");
				return false;
			}
		}
		return true;
	}

}
