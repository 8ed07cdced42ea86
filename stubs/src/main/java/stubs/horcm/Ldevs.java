/*
 * STAND-IN, not product code: part of the RAID Manager stand-in (see RaidManager). LDEVs (table
 * "ldev", id = LDEV number): raidcom get/add/delete/extend/initialize/modify ldev, map/unmap
 * resource (virtual LDEV ids), and raidcfg -a set/wrt -o ldev (status, tiering, data reduction,
 * label, shredding), printed as raidcom prints them: "KEY : value" blocks that start at Serial#.
 */
package stubs.horcm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Ldevs implements Handler {

	/** LDEV numbers of the storage: 0 .. MAX_LDEV. */
	static final int MAX_LDEV = 65279;

	private static final String[] KEYS = {"SL", "CL", "VOL_TYPE", "VOL_Capacity(BLK)", "NUM_PORT", "PORTs",
		"F_POOLID", "VOL_ATTR", "B_POOLID", "RAID_LEVEL", "RAID_TYPE", "NUM_GROUP", "RAID_GROUPs", "DRIVE_TYPE",
		"DRIVE_Capa", "LDEV_NAMING", "STS", "OPE_TYPE", "OPE_RATE", "MP#", "SSID", "Used_Block(BLK)", "RSGID",
		"TIER_Relocation", "TIER_Alloc_Level", "FLA(MB)", "CMP", "CMP_MODE"};

	public boolean takes(Command c) {
		return "ldev".equals(c.object()) || "resource".equals(c.object()) && !"get".equals(c.verb());
	}

	public void seed(Storage s) {
	}

	public void run(Command c, Storage s, StringBuilder out) throws RmError {
		String v = c.verb();
		if (c.name.equals("raidcfg")) {
			raidcfg(c, s, v);
			return;
		}
		if (v.equals("get")) {
			get(c, s, out);
			return;
		}
		int id = (int) c.num("-ldev_id");
		Map<String, String> ldev = s.row("ldev", id);
		if (v.equals("add")) {
			add(c, s, id, ldev);
			return;
		}
		if (ldev == null) {
			if (v.equals("delete") || v.equals("initialize")) {
				Common.asyncError(s, "2E10", "0001");
				return;
			}
			throw RmError.ssb(c, "2E10", "0001");
		}
		if (v.equals("delete")) {
			paths(s, id, ldev);
			if (!"0".equals(ldev.get("NUM_PORT")) || ldev.containsKey("POOL_VOL") || ldev.containsKey("JNL")) {
				Common.asyncError(s, "2E11", "0003");
				return;
			}
			s.remove("ldev", id);
		} else if (v.equals("initialize")) {
			ldev.put("STS", "NML");
			ldev.put("OPE_TYPE", "NONE");
			ldev.put("Used_Block(BLK)", "0");
		} else if (v.equals("extend")) {
			long add = blocks(c, c.need("-capacity"));
			if (ldev.get("B_POOLID") == null) {
				throw RmError.ssb(c, "2E20", "0000");
			}
			ldev.put("VOL_Capacity(BLK)", String.valueOf(Long.parseLong(ldev.get("VOL_Capacity(BLK)")) + add));
		} else if (v.equals("modify")) {
			if (c.has("-command_device")) {
				ldev.put("VOL_ATTR", attr(ldev) + (c.opt("-command_device").equals("y") ? " : CMD" : ""));
			}
			if (c.has("-ldev_name")) {
				ldev.put("LDEV_NAMING", c.opt("-ldev_name"));
			}
			if (c.has("-status")) {
				ldev.put("STS", c.opt("-status").equals("blk") ? "BLK" : "NML");
			}
		} else if (v.equals("map")) {
			ldev.put("VIR_LDEV", c.has("-virtual_ldev_id") ? String.valueOf(c.num("-virtual_ldev_id")) : String.valueOf(id));
		} else if (v.equals("unmap")) {
			ldev.remove("VIR_LDEV");
		} else {
			throw RmError.unknownCommand(c);
		}
	}

	private void add(Command c, Storage s, int id, Map<String, String> ldev) throws RmError {
		long blocks = blocks(c, c.need("-capacity"));
		if (id < 0 || id > MAX_LDEV) {
			throw RmError.invalidArgument(c, "-ldev_id " + id);
		}
		if (ldev != null) {
			Common.asyncError(s, "2E22", "0001");
			return;
		}
		Map<String, String> n = new java.util.LinkedHashMap<String, String>();
		n.put("SL", "0");
		n.put("CL", "0");
		n.put("VOL_TYPE", "OPEN-V-CVS");
		n.put("VOL_Capacity(BLK)", String.valueOf(blocks));
		n.put("NUM_PORT", "0");
		n.put("PORTs", "");
		if (c.has("-pool")) {
			String pool = String.valueOf(c.num("-pool"));
			if (s.row("pool", pool) == null || !"DP".equals(s.row("pool", pool).get("TYPE"))) {
				Common.asyncError(s, "2E10", "0000");
				return;
			}
			n.put("VOL_ATTR", "CVS : HDP");
			n.put("B_POOLID", pool);
		} else {
			String grp = c.has("-parity_grp_id") ? c.opt("-parity_grp_id") : c.opt("-external_grp_id");
			String table = c.has("-parity_grp_id") ? "parity_grp" : "external_grp";
			Map<String, String> g = grp == null ? null : s.row(table, grp);
			if (g == null) {
				Common.asyncError(s, "2E10", "0000");
				return;
			}
			if (ParityGroups.freeBlocks(s, table, grp) < blocks) {
				Common.asyncError(s, "2E31", "0001");
				return;
			}
			n.put("VOL_ATTR", "CVS");
			if (table.equals("parity_grp")) {
				n.put("RAID_LEVEL", g.get("R_LVL"));
				n.put("RAID_TYPE", g.get("R_TYPE"));
				n.put("DRIVE_TYPE", g.get("DRIVE_TYPE"));
				n.put("DRIVE_Capa", g.get("DRIVE_Capa"));
				n.put("NUM_GROUP", "1");
				n.put("RAID_GROUPs", grp);
			} else {
				n.put("VOL_ATTR", "CVS : ELUN");
				n.put("E_GRP", grp);
			}
		}
		n.put("STS", "NML");
		n.put("OPE_TYPE", "NONE");
		n.put("OPE_RATE", "100");
		n.put("MP#", String.valueOf(id % 4));
		n.put("SSID", String.format("%04X", 4 + id / 256));
		n.put("Used_Block(BLK)", "0");
		n.put("RSGID", "0");
		if (c.has("-capacity_saving")) {
			reduction(n, c.opt("-capacity_saving"));
		}
		s.put("ldev", id).putAll(n);
	}

	/** The data reduction (capacity saving) of an LDEV: off/disabled, comp/compression, or else dedup. */
	private static void reduction(Map<String, String> ldev, String mode) {
		boolean off = mode.startsWith("off") || mode.startsWith("disable");
		ldev.put("CMP", off ? "DISABLED" : "ENABLED");
		ldev.put("CMP_MODE", off ? "DISABLED" : mode.startsWith("comp") ? "COMPRESS" : "DEDUPLICATION_COMPRESSION");
	}

	private static String attr(Map<String, String> ldev) {
		return ldev.get("B_POOLID") != null ? "CVS : HDP" : "CVS";
	}

	/** raidcfg -a set|wrt -o ldev ... -pldev N */
	private void raidcfg(Command c, Storage s, String v) throws RmError {
		String id = String.valueOf(c.num("-pldev"));
		Map<String, String> ldev = s.row("ldev", id);
		if (ldev == null) {
			throw Common.ssbError(c, s, "2E10", "0001");
		}
		if (v.equals("wrt")) {
			if (!"BLK".equals(ldev.get("STS"))) {
				throw Common.ssbError(c, s, "2E11", "0003");
			}
			ldev.put("OPE_TYPE", "NONE");
			ldev.put("Used_Block(BLK)", "0");
			return;
		}
		if (!v.equals("set")) {
			throw RmError.unknownCommand(c);
		}
		if (c.has("-pname")) {
			ldev.put("LDEV_NAMING", c.opt("-pname"));
		}
		if (c.has("-pdrd")) {
			reduction(ldev, c.opt("-pdrd"));
		}
		if (c.has("-psts")) {
			List<String> p = c.values("-psts");
			String sts = p.get(0);
			if (sts.equals("blk") || sts.equals("nml")) {
				ldev.put("STS", sts.toUpperCase());
			} else if (sts.equals("tre") || sts.equals("trd")) {
				ldev.put("TIER_Relocation", sts.equals("tre") ? "Enable" : "Disable");
			} else if (sts.equals("tpr")) {
				ldev.put("TIER_Relocation", "Enable");
				ldev.put("TIER_Alloc_Level", p.size() > 1 ? p.get(1) : "All");
			} else if (sts.equals("tal")) {
				ldev.put("TIER_Alloc_Level", p.size() > 1 ? p.get(1) : "All");
			} else if (sts.equals("ape") || sts.equals("apd")) {
				ldev.put("FLA(MB)", sts.equals("ape") ? String.valueOf(Long.parseLong(ldev.get("VOL_Capacity(BLK)")) / 2048) : "0");
			} else if (sts.equals("zpd")) {
				ldev.put("Used_Block(BLK)", "0");
			} else {
				throw RmError.invalidArgument(c, "-psts " + sts);
			}
		}
	}

	private void get(Command c, Storage s, StringBuilder out) throws RmError {
		List<Integer> ids = new ArrayList<Integer>();
		int cnt = (int) c.num("-cnt", 1);
		if (c.has("-ldev_id")) {
			int first = (int) c.num("-ldev_id");
			for (int i = first; i < first + cnt && i <= MAX_LDEV; i++) {
				ids.add(i);
			}
		} else {
			String list = c.need("-ldev_list");
			for (int i = 0; i <= MAX_LDEV && ids.size() < (c.has("-cnt") ? cnt : MAX_LDEV + 1); i++) {
				Map<String, String> l = s.row("ldev", i);
				boolean take;
				if (list.equals("undefined")) {
					take = l == null;
				} else if (l == null) {
					take = false;
				} else if (list.equals("defined")) {
					take = true;
				} else if (list.equals("pool")) {
					take = c.opt("-pool_id").equals(l.get("B_POOLID")) || c.opt("-pool_id").equals(l.get("POOL_VOL"));
				} else if (list.equals("parity_grp")) {
					take = c.opt("-parity_grp_id").equals(l.get("RAID_GROUPs"));
				} else if (list.equals("journal")) {
					take = c.opt("-journal_id").equals(l.get("JNL"));
				} else {
					throw RmError.invalidArgument(c, "-ldev_list " + list);
				}
				if (take && c.has("-resource")) {
					take = c.opt("-resource").equals(l == null ? "0" : l.get("RSGID"));
				}
				if (take) {
					ids.add(i);
				}
			}
		}
		for (int id : ids) {
			print(s, c.serial, id, s.row("ldev", id), out);
		}
	}

	/**
	 * NUM_PORT and PORTs from the LUN paths (table "lun", id "PORT-GID-LUN", field LDEV; the host
	 * group's name is GROUP_NAME of table "host_grp", id "PORT-GID").
	 */
	private static void paths(Storage s, int id, Map<String, String> l) {
		StringBuilder ports = new StringBuilder();
		int n = 0;
		for (String lun : s.ids("lun")) {
			if (String.valueOf(id).equals(s.row("lun", lun).get("LDEV"))) {
				int dash = lun.lastIndexOf('-');
				Map<String, String> hg = s.row("host_grp", lun.substring(0, dash));
				ports.append(n++ == 0 ? "" : " : ").append(lun.substring(0, dash)).append(' ')
						.append(lun.substring(dash + 1)).append(' ').append(hg == null ? "-" : hg.get("GROUP_NAME"));
			}
		}
		l.put("NUM_PORT", String.valueOf(n));
		l.put("PORTs", ports.toString());
	}

	static void print(Storage s, int serial, int id, Map<String, String> l, StringBuilder out) {
		out.append("Serial#  : ").append(serial).append('\n');
		out.append("LDEV : ").append(id);
		if (l != null && l.get("VIR_LDEV") != null) {
			out.append(" VIR_LDEV : ").append(l.get("VIR_LDEV"));
		}
		out.append('\n');
		if (l == null) {
			out.append("VOL_TYPE : NOT DEFINED\n");
		} else {
			paths(s, id, l);
			for (String key : KEYS) {
				if (l.get(key) != null) {
					out.append(key).append(" : ").append(l.get(key)).append('\n');
				}
			}
		}
		out.append('\n');
	}

	/** @return the blocks (512 bytes) of a capacity: blocks, or a number with K, M, G or T */
	static long blocks(Command c, String capacity) throws RmError {
		String unit = capacity.replaceAll("^[0-9.]+", "").toUpperCase();
		String number = capacity.substring(0, capacity.length() - unit.length());
		double n;
		try {
			n = Double.parseDouble(number);
		} catch (NumberFormatException e) {
			throw RmError.invalidArgument(c, "-capacity " + capacity);
		}
		int shift = "KMGT".indexOf(unit.isEmpty() ? ' ' : unit.charAt(0));
		if (unit.isEmpty()) {
			return (long) n;
		}
		if (shift < 0) {
			throw RmError.invalidArgument(c, "-capacity " + capacity);
		}
		return (long) (n * (1L << (10 * (shift + 1))) / 512);
	}
}
