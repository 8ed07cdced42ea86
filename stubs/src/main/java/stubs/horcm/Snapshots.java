/*
 * STAND-IN, not product code: part of the RAID Manager stand-in (see RaidManager). Thin Image
 * snapshots: raidcom get/add/delete/modify/map/unmap snapshot. Table "snapshot" (id "<P-VOL>,<MU>"):
 * SnapShot_name (the snapshot group), PID (the pool), STAT, SVOL (the LDEV that the snapshot is
 * mapped to, or -), MODE, SPLT-TIME (seconds since 1970, in hex); a restore takes Pairs.COPY_SECONDS in
 * RCPY (field "next" holds the status after it).
 */
package stubs.horcm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps snapshots as rows of the shared Storage keyed by P-VOL and MU, and add takes the lowest MU
 * from 0 to 1023 that is still free for that P-VOL. A restore is timed rather than run: modify
 * sets RCPY with the status to follow and a deadline in milliseconds. The select method applies
 * that status once the deadline has passed, so the change shows only when a later command scans
 * the rows. The get listing shows the rows where the LDEV is the mapped S-VOL, and if there are
 * none it selects by P-VOL, MU and group instead.
 */
public class Snapshots implements Handler {

	private static final int MAX_MU = 1023;

	public boolean takes(Command c) {
		return c.name.equals("raidcom") && "snapshot".equals(c.object());
	}

	public void seed(Storage s) {
	}

	public void run(Command c, Storage s, StringBuilder out) throws RmError {
		String v = c.verb();
		if (v.equals("get")) {
			get(c, s, out);
		} else if (v.equals("add")) {
			List<String> ldevs = c.values("-ldev_id");
			String pool = String.valueOf(c.num("-pool"));
			String group = c.need("-snapshotgroup");
			for (String ldev : ldevs) {
				if (s.row("ldev", Command.number(c, ldev)) == null) {
					throw RmError.ssb(c, "2E10", "0001");
				}
			}
			if (s.row("pool", pool) == null) {
				throw RmError.ssb(c, "2E10", "0000");
			}
			long pvol = Command.number(c, ldevs.get(0));
			int mu = 0;
			while (s.row("snapshot", pvol + "," + mu) != null) {
				if (++mu > MAX_MU) {
					throw RmError.ssb(c, "2E31", "0001");
				}
			}
			Map<String, String> r = s.put("snapshot", pvol + "," + mu);
			r.put("SnapShot_name", group);
			r.put("PID", pool);
			r.put("STAT", "PAIR");
			r.put("SVOL", ldevs.size() > 1 ? String.valueOf(Command.number(c, ldevs.get(1))) : "-");
			r.put("MODE", "CTG".equals(c.opt("-snap_mode")) ? "G" : "-");
			r.put("SPLT-TIME", "-");
		} else {
			List<String> ids = select(c, s);
			if (ids.isEmpty()) {
				throw RmError.ex(c, 205, "EX_ENOOBJ", "No such Object in the RAID");
			}
			for (String id : ids) {
				Map<String, String> r = s.row("snapshot", id);
				if (v.equals("delete")) {
					s.remove("snapshot", id);
				} else if (v.equals("map")) {
					long svol = Command.number(c, c.values("-ldev_id").get(1));
					if (s.row("ldev", svol) == null) {
						throw RmError.ssb(c, "2E10", "0001");
					}
					r.put("SVOL", String.valueOf(svol));
				} else if (v.equals("unmap")) {
					r.put("SVOL", "-");
				} else if (v.equals("modify")) {
					modify(c, r);
				} else {
					throw RmError.unknownCommand(c);
				}
			}
		}
	}

	private static void modify(Command c, Map<String, String> r) throws RmError {
		String op = c.need("-snapshot_data");
		String stat = r.get("STAT");
		if (op.equals("split") || op.equals("create")) {
			if (!stat.equals("PAIR")) {
				throw RmError.ssb(c, "2E20", "0000");
			}
			r.put("STAT", "PSUS");
			r.put("SPLT-TIME", Long.toHexString(System.currentTimeMillis() / 1000));
		} else if (op.equals("resync") || op.equals("restore")) {
			if (!stat.equals("PSUS") && !stat.equals("PSUE")) {
				throw RmError.ssb(c, "2E20", "0000");
			}
			r.put("SPLT-TIME", "-");
			r.put("STAT", op.equals("restore") ? "RCPY" : "PAIR");
			if (op.equals("restore")) {
				r.put("next", "PAIR");
				r.put("until", String.valueOf(System.currentTimeMillis() + Pairs.COPY_SECONDS * 1000));
			}
		} else {
			throw RmError.invalidArgument(c, "-snapshot_data " + op);
		}
	}

	/** @return the snapshots that the command names (-ldev_id of a P-VOL, -mirror_id, -snapshotgroup) */
	private static List<String> select(Command c, Storage s) throws RmError {
		List<String> ids = new ArrayList<String>();
		String pvol = c.has("-ldev_id") ? String.valueOf(Command.number(c, c.opt("-ldev_id"))) : null;
		for (String id : s.ids("snapshot")) {
			Map<String, String> r = s.row("snapshot", id);
			String[] key = id.split(",");
			if (r.get("next") != null && Long.parseLong(r.get("until")) <= System.currentTimeMillis()) {
				r.put("STAT", r.remove("next"));
				r.remove("until");
			}
			if ((pvol == null || pvol.equals(key[0])) && (!c.has("-mirror_id") || c.opt("-mirror_id").equals(key[1]))
					&& (!c.has("-snapshotgroup") || c.opt("-snapshotgroup").equals(r.get("SnapShot_name")))) {
				ids.add(id);
			}
		}
		return ids;
	}

	private static void get(Command c, Storage s, StringBuilder out) throws RmError {
		StringBuilder rows = new StringBuilder();
		if (!c.has("-ldev_id") && !c.has("-snapshotgroup")) {
			java.util.Set<String> groups = new java.util.TreeSet<String>();
			for (String id : s.ids("snapshot")) {
				Map<String, String> r = s.row("snapshot", id);
				if (groups.add(r.get("SnapShot_name"))) {
					rows.append(String.format("%-16s -     -     %d  -      -    -       %-4s -   -     -%n",
							r.get("SnapShot_name"), s.serial, r.get("PID")));
				}
			}
		} else {
			String ldev = c.has("-ldev_id") ? String.valueOf(Command.number(c, c.opt("-ldev_id"))) : null;
			for (String id : s.ids("snapshot")) {
				Map<String, String> r = s.row("snapshot", id);
				if (ldev != null && ldev.equals(r.get("SVOL"))) {
					row(rows, s, id, r, true);
				}
			}
			if (rows.length() == 0) {
				for (String id : select(c, s)) {
					row(rows, s, id, s.row("snapshot", id), false);
				}
			}
		}
		if (rows.length() == 0) {
			throw RmError.ex(c, 205, "EX_ENOOBJ", "No such Object in the RAID");
		}
		out.append("SnapShot_name    P/S   STAT  Serial#  LDEV#  MU#  P-LDEV# PID  %   MODE  SPLT-TIME\n").append(rows);
	}

	private static void row(StringBuilder rows, Storage s, String id, Map<String, String> r, boolean svol) {
		String[] key = id.split(",");
		rows.append(String.format("%-16s %-5s %-5s %d  %-5s  %-3s  %-7s %-4s %-3s %-5s %s%n", r.get("SnapShot_name"),
				svol ? "S-VOL" : "P-VOL", r.get("STAT"), s.serial, svol ? r.get("SVOL") : key[0], key[1],
				svol ? key[0] : r.get("SVOL"), r.get("PID"), r.get("STAT").equals("RCPY") ? "50" : "100",
				r.get("MODE"), r.get("SPLT-TIME")));
	}
}
