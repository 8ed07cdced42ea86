/*
 * STAND-IN, not product code: part of the RAID Manager stand-in (see RaidManager). Device groups
 * and copy groups: raidcom get/add/delete device_grp and copy_grp. Tables: "device_grp" (id
 * "<group>,<LDEV>": LDEV_GROUP, LDEV_NAME, LDEV#), "copy_grp" (id "<copy group>,<device group>":
 * COPY_GROUP, LDEV_GROUP, MU#, JID#). A device group without LDEVs is gone, and with it the copy
 * groups that hold it.
 */
package stubs.horcm;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps device groups and copy groups only as rows of the shared in-memory Storage tables and
 * builds its own listings, with the storage's single serial number on every row; unlike the real
 * raidcom, whose groups live on the storage system, a group here lasts only as long as this
 * Storage object, and no change reaches anything outside it.
 */
public class CopyGroups implements Handler {

	public boolean takes(Command c) {
		return c.name.equals("raidcom") && ("device_grp".equals(c.object()) || "copy_grp".equals(c.object()));
	}

	public void seed(Storage s) {
	}

	public void run(Command c, Storage s, StringBuilder out) throws RmError {
		String v = c.verb();
		if (c.object().equals("device_grp")) {
			if (v.equals("get")) {
				getDeviceGroups(c, s, out);
				return;
			}
			String dg = c.need("-device_grp_name");
			int ldev = (int) c.num("-ldev_id");
			String id = dg + "," + ldev;
			if (v.equals("add")) {
				if (s.row("ldev", ldev) == null) {
					throw RmError.ssb(c, "2E10", "0001");
				}
				if (s.row("device_grp", id) != null) {
					throw RmError.ssb(c, "2E11", "0001");
				}
				Map<String, String> r = s.put("device_grp", id);
				r.put("LDEV_GROUP", dg);
				r.put("LDEV_NAME", c.values("-device_grp_name").size() > 1 ? c.values("-device_grp_name").get(1) : dg);
				r.put("LDEV#", String.valueOf(ldev));
			} else if (v.equals("delete")) {
				if (s.row("device_grp", id) == null) {
					throw RmError.ssb(c, "2E10", "0000");
				}
				s.remove("device_grp", id);
				if (members(s, dg).isEmpty()) {
					for (String cg : s.ids("copy_grp")) {
						if (dg.equals(s.row("copy_grp", cg).get("LDEV_GROUP"))) {
							s.remove("copy_grp", cg);
						}
					}
				}
			} else {
				throw RmError.unknownCommand(c);
			}
		} else if (v.equals("get")) {
			out.append("COPY_GROUP   LDEV_GROUP   MU#  JID#  Serial#\n");
			for (String id : s.ids("copy_grp")) {
				Map<String, String> r = s.row("copy_grp", id);
				out.append(String.format("%-12s %-12s %3s  %4s  %d%n", r.get("COPY_GROUP"), r.get("LDEV_GROUP"),
						r.get("MU#"), r.get("JID#"), s.serial));
			}
		} else if (v.equals("add")) {
			String cg = c.need("-copy_grp_name");
			for (String dg : c.values("-copy_grp_name").subList(1, c.values("-copy_grp_name").size())) {
				if (members(s, dg).isEmpty()) {
					throw RmError.ssb(c, "2E10", "0000");
				}
				if (s.row("copy_grp", cg + "," + dg) != null) {
					throw RmError.ssb(c, "2E11", "0001");
				}
				Map<String, String> r = s.put("copy_grp", cg + "," + dg);
				r.put("COPY_GROUP", cg);
				r.put("LDEV_GROUP", dg);
				r.put("MU#", c.has("-mirror_id") ? c.opt("-mirror_id") : "0");
				r.put("JID#", c.has("-journal_id") ? c.opt("-journal_id") : "-");
			}
		} else if (v.equals("delete")) {
			String cg = c.need("-copy_grp_name");
			if (deviceGroups(s, cg).isEmpty()) {
				throw RmError.ssb(c, "2E10", "0000");
			}
			for (String dg : deviceGroups(s, cg)) {
				s.remove("copy_grp", cg + "," + dg);
			}
		} else {
			throw RmError.unknownCommand(c);
		}
	}

	private static void getDeviceGroups(Command c, Storage s, StringBuilder out) {
		String name = c.opt("-device_grp_name");
		if (name == null) {
			out.append("LDEV_GROUP   Serial#\n");
			Set<String> groups = new LinkedHashSet<String>();
			for (String id : s.ids("device_grp")) {
				groups.add(s.row("device_grp", id).get("LDEV_GROUP"));
			}
			for (String dg : groups) {
				out.append(String.format("%-12s %d%n", dg, s.serial));
			}
			return;
		}
		out.append("LDEV_GROUP   LDEV_NAME    LDEV#  Serial#\n");
		for (Map<String, String> r : members(s, name).values()) {
			out.append(String.format("%-12s %-12s %5s  %d%n", name, r.get("LDEV_NAME"), r.get("LDEV#"), s.serial));
		}
	}

	/** @return the LDEVs of a device group, by their names */
	static Map<String, Map<String, String>> members(Storage s, String dg) {
		Map<String, Map<String, String>> m = new java.util.TreeMap<String, Map<String, String>>();
		for (String id : s.ids("device_grp")) {
			Map<String, String> r = s.row("device_grp", id);
			if (r.get("LDEV_GROUP").equals(dg)) {
				m.put(r.get("LDEV_NAME"), r);
			}
		}
		return m;
	}

	/** @return the device groups of a copy group */
	static Set<String> deviceGroups(Storage s, String cg) {
		Set<String> groups = new LinkedHashSet<String>();
		for (String id : s.ids("copy_grp")) {
			Map<String, String> r = s.row("copy_grp", id);
			if (r.get("COPY_GROUP").equals(cg)) {
				groups.add(r.get("LDEV_GROUP"));
			}
		}
		return groups;
	}
}
