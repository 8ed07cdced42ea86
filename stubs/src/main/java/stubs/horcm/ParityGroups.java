/*
 * STAND-IN, not product code: part of the RAID Manager stand-in (see RaidManager). The storage's
 * drives (table "drive", id = location), parity groups (table "parity_grp", id = "G-S") made of
 * drives, external parity groups (table "external_grp") and the CLPR of each: raidcom get
 * parity_grp [-parity_grp_id], raidcfg -a qry -o rgrp [-pkey opt] / egrp [-pegrp] / drive
 * [-prgrp|-pusg], -a reg/set/del -o rgrp, -a set -o drive and -a set -o clpr. A new storage has
 * twelve drives, two parity groups on eight of them, a spare, and one external parity group.
 */
package stubs.horcm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ParityGroups implements Handler {

	/** Blocks (512 bytes) in a GB. */
	static final long GB = 2097152L;

	public boolean takes(Command c) {
		String o = c.object();
		return "parity_grp".equals(o) || "rgrp".equals(o) || "egrp".equals(o) || "drive".equals(o) || "clpr".equals(o)
				&& c.name.equals("raidcfg") && c.verb().equals("set");
	}

	public void seed(Storage s) {
		for (int i = 0; i < 12; i++) {
			Map<String, String> d = s.put("drive", "0-" + i);
			d.put("TYPE_NAME", "DKR5E-J1R2SS");
			d.put("SPEED", "10000");
			d.put("CAP(GB)", "1200");
			d.put("DRIVE_TYPE", "SAS");
			d.put("USAGE", i == 11 ? "SPARE" : "FREE");
			d.put("STS", "NML");
			d.put("GROUP", "-");
		}
		group(s, "1-1", new String[] {"0-0", "0-1", "0-2", "0-3"}, "3D1P", "0");
		group(s, "1-2", new String[] {"0-4", "0-5", "0-6", "0-7"}, "3D1P", "0");
		Map<String, String> e = s.put("external_grp", "1-1");
		e.put("E_TYPE", "OPEN-V");
		e.put("CL", "0");
		e.put("PRODUCT_ID", "OPEN-V");
		e.put("TOTAL_BLK", String.valueOf(100 * GB));
	}

	private static void group(Storage s, String id, String[] drives, String prlv, String clpr) {
		Map<String, String> g = s.put("parity_grp", id);
		int data = Integer.parseInt(prlv.substring(0, prlv.indexOf('D')));
		g.put("R_LVL", prlv.endsWith("D") ? "RAID1" : prlv.endsWith("2P") ? "RAID6" : "RAID5");
		g.put("R_TYPE", prlv.replaceAll("([0-9]+)D([0-9]+)", "$1D+$2"));
		g.put("CL", clpr);
		g.put("DRIVE_TYPE", s.row("drive", drives[0]).get("TYPE_NAME"));
		g.put("DRIVE_Capa", String.valueOf(Long.parseLong(s.row("drive", drives[0]).get("CAP(GB)")) * GB));
		g.put("TOTAL_BLK", String.valueOf(data * Long.parseLong(s.row("drive", drives[0]).get("CAP(GB)")) * GB));
		g.put("E_SPACE", "N");
		g.put("ACCEL_COMP", "N");
		g.put("STS", "NML");
		for (String d : drives) {
			s.row("drive", d).put("USAGE", "DATA");
			s.row("drive", d).put("GROUP", id);
		}
	}

	/** @return the LDEVs made in a parity group or (table external_grp) an external parity group */
	static List<Integer> ldevs(Storage s, String table, String group) {
		List<Integer> ldevs = new ArrayList<Integer>();
		String key = table.equals("parity_grp") ? "RAID_GROUPs" : "E_GRP";
		for (int ldev : Storage.numbers(s.ids("ldev"))) {
			if (group.equals(s.row("ldev", ldev).get(key))) {
				ldevs.add(ldev);
			}
		}
		return ldevs;
	}

	static long freeBlocks(Storage s, String table, String group) {
		long free = Long.parseLong(s.row(table, group).get("TOTAL_BLK"));
		for (int ldev : ldevs(s, table, group)) {
			free -= Long.parseLong(s.row("ldev", ldev).get("VOL_Capacity(BLK)"));
		}
		return free;
	}

	public void run(Command c, Storage s, StringBuilder out) throws RmError {
		String v = c.verb();
		String o = c.object();
		if (o.equals("parity_grp") && v.equals("get")) {
			if (c.has("-parity_grp_id")) {
				String id = c.opt("-parity_grp_id");
				if (s.row("parity_grp", id) == null) {
					throw RmError.ssb(c, "2E10", "0000");
				}
				out.append("T GROUP   P_NO  LDEV#  STS  LOC_LBA         SIZE_LBA        Serial#\n");
				spaces(c, s, "parity_grp", id, "R " + id, true, out);
				return;
			}
			out.append("T GROUP   Num_LDEV  U(%)  AV_CAP(GB)  R_LVL  R_TYPE  SL  CL  DRIVE_TYPE\n");
			for (String id : s.ids("parity_grp")) {
				Map<String, String> g = s.row("parity_grp", id);
				out.append(String.join("  ", "R", id, String.valueOf(ldevs(s, "parity_grp", id).size()), rate(s, "parity_grp", id),
						String.valueOf(freeBlocks(s, "parity_grp", id) / GB), g.get("R_LVL"), g.get("R_TYPE"), "0",
						g.get("CL"), g.get("DRIVE_TYPE"))).append('\n');
			}
		} else if (o.equals("rgrp") && v.equals("qry")) {
			boolean opt = "opt".equals(c.opt("-pkey"));
			out.append(opt ? "GROUP  TOTAL_CAP(GB)  ACCEL_COMP\n"
					: "GROUP  Num_LDEV  U(%)  AV_CAP(GB)  R_LVL  R_TYPE  CL  DRIVE_TYPE  E_SPACE  STS\n");
			for (String id : s.ids("parity_grp")) {
				Map<String, String> g = s.row("parity_grp", id);
				if (opt) {
					out.append(String.join("  ", id, String.valueOf(Long.parseLong(g.get("TOTAL_BLK")) / GB),
							g.get("ACCEL_COMP"))).append('\n');
				} else {
					out.append(String.join("  ", id, String.valueOf(ldevs(s, "parity_grp", id).size()), rate(s, "parity_grp", id),
							String.valueOf(freeBlocks(s, "parity_grp", id) / GB), g.get("R_LVL"), g.get("R_TYPE"),
							g.get("CL"), g.get("DRIVE_TYPE"), g.get("E_SPACE"), g.get("STS"))).append('\n');
				}
			}
		} else if (o.equals("egrp") && v.equals("qry")) {
			if (c.has("-pegrp")) {
				String id = c.opt("-pegrp");
				if (s.row("external_grp", id) == null) {
					throw RmError.ssb(c, "2E10", "0000");
				}
				out.append("GROUP  P_NO  LDEV#  STS  LOC_LBA         SIZE_LBA\n");
				spaces(c, s, "external_grp", id, id, false, out);
				return;
			}
			out.append("GROUP  NUM_LDEV  U(%)  AV_CAP(GB)  E_TYPE  CL  PRODUCT_ID\n");
			for (String id : s.ids("external_grp")) {
				Map<String, String> g = s.row("external_grp", id);
				out.append(String.join("  ", id, String.valueOf(ldevs(s, "external_grp", id).size()), rate(s, "external_grp", id),
						String.valueOf(freeBlocks(s, "external_grp", id) / GB), g.get("E_TYPE"), g.get("CL"),
						g.get("PRODUCT_ID"))).append('\n');
			}
		} else if (o.equals("drive") && v.equals("qry")) {
			out.append("LOCATION  TYPE_NAME  SPEED  CAP(GB)  DRIVE_TYPE  USAGE  STS  GROUP\n");
			for (String id : s.ids("drive")) {
				Map<String, String> d = s.row("drive", id);
				if (c.has("-prgrp") && !c.opt("-prgrp").equals(d.get("GROUP"))
						|| c.has("-pusg") && !c.opt("-pusg").equalsIgnoreCase(d.get("USAGE"))) {
					continue;
				}
				out.append(String.join("  ", id, d.get("TYPE_NAME"), d.get("SPEED"), d.get("CAP(GB)"),
						d.get("DRIVE_TYPE"), d.get("USAGE"), d.get("STS"), d.get("GROUP"))).append('\n');
			}
		} else if (o.equals("drive") && v.equals("set")) {
			Map<String, String> d = s.row("drive", c.need("-pdlcn"));
			if (d == null) {
				throw Common.ssbError(c, s, "2E10", "0000");
			}
			if (d.get("USAGE").equals("DATA")) {
				throw Common.ssbError(c, s, "2E11", "0003");
			}
			d.put("USAGE", "y".equals(c.need("-pspr")) ? "SPARE" : "FREE");
		} else if (o.equals("rgrp")) {
			rgrp(c, s, v);
		} else if (o.equals("clpr")) {
			String clpr = String.valueOf(c.num("-pclpr"));
			String table = c.has("-pldev") ? "ldev" : c.has("-prgrp") ? "parity_grp" : "external_grp";
			String id = c.has("-pldev") ? String.valueOf(c.num("-pldev")) : c.has("-prgrp") ? c.opt("-prgrp") : c.need("-pegrp");
			Map<String, String> r = s.row(table, id);
			if (r == null) {
				throw Common.ssbError(c, s, "2E10", "0000");
			}
			r.put("CL", clpr);
			if (!table.equals("ldev")) {
				for (int ldev : ldevs(s, table, id)) {
					s.row("ldev", ldev).put("CL", clpr);
				}
			}
		} else {
			throw RmError.unknownCommand(c);
		}
	}

	private void rgrp(Command c, Storage s, String v) throws RmError {
		String id = c.need("-prgrp");
		Map<String, String> g = s.row("parity_grp", id);
		if (v.equals("reg")) {
			List<String> drives = c.values("-pdlcn");
			if (g != null) {
				throw Common.ssbError(c, s, "2E11", "0001");
			}
			String prlv = c.need("-prlv");
			if (!prlv.matches("[0-9]+D[0-9]+[DP]")) {
				throw RmError.invalidArgument(c, "-prlv " + prlv);
			}
			int need = Integer.parseInt(prlv.substring(0, prlv.indexOf('D')))
					+ Integer.parseInt(prlv.substring(prlv.indexOf('D') + 1, prlv.length() - 1));
			for (String d : drives) {
				if (s.row("drive", d) == null || !s.row("drive", d).get("USAGE").equals("FREE")) {
					throw Common.ssbError(c, s, "2E11", "0003");
				}
			}
			if (drives.size() != need) {
				throw Common.ssbError(c, s, "2E20", "0000");
			}
			group(s, id, drives.toArray(new String[0]), prlv, c.has("-pclpr") ? c.opt("-pclpr") : "0");
			if ("y".equals(c.opt("-pifc"))) {
				s.row("parity_grp", id).put("ACCEL_COMP", "Y");
			}
			return;
		}
		if (g == null) {
			throw Common.ssbError(c, s, "2E10", "0000");
		}
		if (v.equals("del")) {
			if (!ldevs(s, "parity_grp", id).isEmpty()) {
				throw Common.ssbError(c, s, "2E11", "0003");
			}
			for (String d : s.ids("drive")) {
				if (id.equals(s.row("drive", d).get("GROUP"))) {
					s.row("drive", d).put("USAGE", "FREE");
					s.row("drive", d).put("GROUP", "-");
				}
			}
			s.remove("parity_grp", id);
		} else if (v.equals("set")) {
			if (c.has("-pifc")) {
				g.put("ACCEL_COMP", "y".equals(c.opt("-pifc")) ? "Y" : "N");
			}
			if (c.has("-pope")) {
				for (int ldev : ldevs(s, "parity_grp", id)) {
					s.row("ldev", ldev).put("Used_Block(BLK)", "0");
				}
			}
		} else {
			throw RmError.unknownCommand(c);
		}
	}

	private static String rate(Storage s, String table, String id) {
		long total = Long.parseLong(s.row(table, id).get("TOTAL_BLK"));
		return String.valueOf((total - freeBlocks(s, table, id)) * 100 / total);
	}

	/** The partitions of a group: its LDEVs in order, then the free space. */
	private static void spaces(Command c, Storage s, String table, String id, String prefix, boolean serial,
			StringBuilder out) {
		long lba = 0;
		int n = 0;
		for (int ldev : ldevs(s, table, id)) {
			long size = Long.parseLong(s.row("ldev", ldev).get("VOL_Capacity(BLK)"));
			out.append(String.format("%s  %d  %d  NML  0x%012X  0x%012X%s%n", prefix, n++, ldev, lba, size,
					serial ? "  " + c.serial : ""));
			lba += size;
		}
		long free = freeBlocks(s, table, id);
		if (free > 0) {
			out.append(String.format("%s  %d  -  FRE  0x%012X  0x%012X%s%n", prefix, n, lba, free,
					serial ? "  " + c.serial : ""));
		}
	}
}
