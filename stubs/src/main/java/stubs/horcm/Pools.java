/*
 * STAND-IN, not product code: part of the RAID Manager stand-in (see RaidManager). Pools (table
 * "pool", id = pool ID; TYPE DP or SNAP, PT HDP/HDT/TI, PM N or for a snapshot pool NT) built
 * from pool volumes (LDEVs whose POOL_VOL is the pool): raidcom get pool/dp_pool/snap_pool
 * [-key opt] (SSCNT counts the snapshots whose PID is the pool), add dp_pool/snap_pool (a new
 * pool, or more volumes for one), modify, rename and delete pool (with -ldev_id: shrink), monitor
 * and reallocate pool, raidcfg -a set -o pool (tiering, monitoring, relocation, data reduction,
 * format) and -a qry -o pool -pkey hgrp, printed as grids with the header on line 0.
 */
package stubs.horcm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Handles pool commands by reading and changing rows of the shared Storage tables in place. A pool
 * row keyed by its ID holds only settings; its pool volumes are found each time by scanning the
 * LDEV rows whose POOL_VOL is that ID, and its DP volumes by scanning for B_POOLID. Sizes are
 * summed in blocks and divided by 2048 for MB, so volumes of 4194304 blocks with 1024000 used give
 * 2048 MB, 500 MB used and a rate of 500 * 100 / 2048 = 24 percent. Unless POLS is set, a pool
 * shows POLF once that rate reaches its H(%), and POLN below it. Some refusals are thrown as
 * RmError, while others go through Common.asyncError and return normally. Adding or shrinking a
 * pool checks every named LDEV before it changes any row, so a refused call leaves the tables as
 * they were.
 */
public class Pools implements Handler {

	public boolean takes(Command c) {
		String o = c.object();
		return "pool".equals(o) || "dp_pool".equals(o) || "snap_pool".equals(o);
	}

	public void seed(Storage s) {
	}

	public void run(Command c, Storage s, StringBuilder out) throws RmError {
		String v = c.verb();
		String o = c.object();
		if (c.name.equals("raidcfg")) {
			raidcfg(c, s, v, out);
		} else if (v.equals("get")) {
			get(c, s, o, out);
		} else if (v.equals("add")) {
			add(c, s, o);
		} else {
			String id = String.valueOf(c.num(v.equals("rename") ? "-pool_id" : "-pool"));
			if (!v.matches("rename|modify|delete|monitor|reallocate")) {
				throw RmError.unknownCommand(c);
			}
			Map<String, String> p = s.row("pool", id);
			if (p == null) {
				if (v.equals("delete")) {
					Common.asyncError(s, "2E10", "0000");
					return;
				}
				throw RmError.ssb(c, "2E10", "0000");
			}
			if (v.equals("rename")) {
				p.put("POOL_NAME", c.need("-pool_name"));
			} else if (v.equals("modify")) {
				thresholds(c, p);
				if (c.has("-subscription")) {
					p.put("VCAP(%)", c.opt("-subscription"));
				}
				if ("nml".equals(c.opt("-status"))) {
					p.remove("POLS");
				}
			} else if (v.equals("monitor") || v.equals("reallocate")) {
				if (!"HDT".equals(p.get("PT"))) {
					throw RmError.ssb(c, "2E11", "0003");
				}
				boolean start = "start".equals(c.need("-operation"));
				p.put(v.equals("monitor") ? "MODE" : "STS", v.equals("monitor") ? (start ? "PM" : "-") : (start ? "RLC" : "STP"));
			} else if (v.equals("delete") && c.has("-ldev_id")) {
				List<Integer> vols = volumes(s, id);
				for (int ldev : ldevIds(c)) {
					if (!vols.remove(Integer.valueOf(ldev)) || vols.isEmpty()) {
						Common.asyncError(s, "2E11", "0003");
						return;
					}
				}
				for (int ldev : ldevIds(c)) {
					s.row("ldev", ldev).remove("POOL_VOL");
					s.row("ldev", ldev).put("VOL_ATTR", "CVS");
				}
			} else if (v.equals("delete")) {
				for (int ldev : Storage.numbers(s.ids("ldev"))) {
					if (id.equals(s.row("ldev", ldev).get("B_POOLID"))) {
						Common.asyncError(s, "2E11", "0003");
						return;
					}
				}
				for (int ldev : volumes(s, id)) {
					Map<String, String> l = s.row("ldev", ldev);
					l.remove("POOL_VOL");
					l.put("VOL_ATTR", "CVS");
				}
				s.remove("pool", id);
			} else {
				throw RmError.unknownCommand(c);
			}
		}
	}

	private void add(Command c, Storage s, String o) throws RmError {
		String id = String.valueOf(c.num("-pool_id"));
		List<Integer> ldevs = ldevIds(c);
		// a pool that exists is expanded by the LDEVs
		Map<String, String> p = s.row("pool", id);
		boolean create = p == null;
		if (create) {
			p = new java.util.LinkedHashMap<String, String>();
		} else if (!p.get("TYPE").equals(o.equals("dp_pool") ? "DP" : "SNAP")) {
			Common.asyncError(s, "2E11", "0001");
			return;
		}
		for (int ldev : ldevs) {
			Map<String, String> l = s.row("ldev", ldev);
			if (l == null || l.get("B_POOLID") != null || l.get("POOL_VOL") != null || l.get("JNL") != null) {
				Common.asyncError(s, l == null ? "2E10" : "2E11", l == null ? "0001" : "0003");
				return;
			}
		}
		if (create) {
			p.put("TYPE", o.equals("dp_pool") ? "DP" : "SNAP");
			p.put("PT", o.equals("dp_pool") ? "HDP" : "TI");
			p.put("POOL_NAME", c.has("-pool_name") ? c.opt("-pool_name") : "pool" + id);
			p.put("W(%)", "70");
			p.put("H(%)", "80");
			p.put("PM", o.equals("dp_pool") ? "N" : "NT");
			p.put("MM", "-");
			thresholds(c, p);
			s.put("pool", id).putAll(p);
		}
		for (int ldev : ldevs) {
			Map<String, String> l = s.row("ldev", ldev);
			l.put("POOL_VOL", id);
			l.put("VOL_ATTR", "CVS : POOL");
		}
	}

	/** The LDEVs of -ldev_id: numbers, or one range "a-b". */
	private static List<Integer> ldevIds(Command c) throws RmError {
		List<Integer> ids = new ArrayList<Integer>();
		for (String v : c.values("-ldev_id")) {
			int dash = v.indexOf('-');
			if (dash > 0) {
				for (long i = Command.number(c, v.substring(0, dash)); i <= Command.number(c, v.substring(dash + 1)); i++) {
					ids.add((int) i);
				}
			} else {
				ids.add((int) Command.number(c, v));
			}
		}
		if (ids.isEmpty()) {
			throw RmError.invalidArgument(c, "missing -ldev_id");
		}
		return ids;
	}

	private static void thresholds(Command c, Map<String, String> p) {
		List<String> t = c.values("-user_threshold");
		if (t.size() == 1) {
			p.put("W(%)", t.get(0));
			p.put("H(%)", t.get(0));
		} else if (t.size() > 1) {
			p.put("W(%)", t.get(0));
			p.put("H(%)", t.get(1));
		}
	}

	private void raidcfg(Command c, Storage s, String v, StringBuilder out) throws RmError {
		if (v.equals("qry")) {
			out.append("PID  SE_SAVING(BLK)  PL_SAVING(BLK)  PL_PRE_USED(BLK)  SES(%)  DDP(%)  CMP(%)  PLS(%)\n");
			for (String id : s.ids("pool")) {
				Map<String, String> p = s.row("pool", id);
				if (p.get("TYPE").equals("DP")) {
					out.append(String.format("%03d  %14d  %14d  %16d  %6d  %6d  %6d  %6d%n", Integer.valueOf(id), 0, 0,
							used(s, id), 0, 0, 0, 0));
				}
			}
			return;
		}
		String id = String.valueOf(c.num("-ppid"));
		Map<String, String> p = s.row("pool", id);
		if (p == null) {
			throw Common.ssbError(c, s, "2E10", "0000");
		}
		if (!v.equals("set")) {
			throw RmError.unknownCommand(c);
		}
		if (c.has("-ptier")) {
			p.put("PT", "1".equals(c.opt("-ptier")) ? "HDT" : "HDP");
			p.put("MODE", "PM");
		}
		if (c.has("-prbr")) {
			p.put("R_BUF", c.opt("-prbr"));
		}
		if (c.has("-ppmm")) {
			String m = c.opt("-ppmm");
			if ("rtre".equals(m) || "rtrd".equals(m)) {
				p.put("STS", "rtre".equals(m) ? "RLC" : "STP");
			} else if (m != null) {
				p.put("MM", m.toUpperCase());
			}
		}
		if (c.has("-pdrd")) {
			p.put("DRD", c.opt("-pdrd"));
		}
		if (c.has("-pope")) {
			p.put("POLS", "POLN");
		}
	}

	private static List<Integer> volumes(Storage s, String id) {
		List<Integer> vols = new ArrayList<Integer>();
		for (int ldev : Storage.numbers(s.ids("ldev"))) {
			if (id.equals(s.row("ldev", ldev).get("POOL_VOL"))) {
				vols.add(ldev);
			}
		}
		return vols;
	}

	/** @return the capacity of the pool's volumes, in blocks */
	private static long capacity(Storage s, String id) {
		long blocks = 0;
		for (int ldev : volumes(s, id)) {
			blocks += Long.parseLong(s.row("ldev", ldev).get("VOL_Capacity(BLK)"));
		}
		return blocks;
	}

	/** @return the blocks used by the pool's DP volumes */
	private static long used(Storage s, String id) {
		long blocks = 0;
		for (int ldev : Storage.numbers(s.ids("ldev"))) {
			Map<String, String> l = s.row("ldev", ldev);
			if (id.equals(l.get("B_POOLID"))) {
				blocks += Long.parseLong(l.get("Used_Block(BLK)"));
			}
		}
		return blocks;
	}

	/** @return the capacity of the DP volumes of the pool, in blocks */
	private static long virtual(Storage s, String id) {
		long blocks = 0;
		for (int ldev : Storage.numbers(s.ids("ldev"))) {
			Map<String, String> l = s.row("ldev", ldev);
			if (id.equals(l.get("B_POOLID"))) {
				blocks += Long.parseLong(l.get("VOL_Capacity(BLK)"));
			}
		}
		return blocks;
	}

	private void get(Command c, Storage s, String o, StringBuilder out) {
		boolean opt = "opt".equals(c.opt("-key"));
		if (o.equals("pool") && opt) {
			out.append("PID  POLS  U(%)  POOL_NAME  Seq#  Num  LDEV#  H(%)  VCAP(%)  TYPE  PM  PT\n");
		} else if (o.equals("pool") || o.equals("snap_pool")) {
			out.append("PID  POLS  U(%)  SSCNT  Available(MB)  Capacity(MB)  Seq#  Num  LDEV#  H(%)\n");
		} else if (opt) {
			out.append("PID  POLS  MODE  STS  DAT  TNO  TL_RANGE  TD_RANGE  TU_CAP(MB)  TT_CAP(MB)  T(%)  P(%)  R(%)  B(%)\n");
		} else {
			out.append("PID  POLS  U(%)  AV_CAP(MB)  TP_CAP(MB)  W(%)  H(%)  Num  LDEV#  LCNT  TL_CAP(MB)  BM  TR_CAP(MB)  RCNT\n");
		}
		for (String id : s.ids("pool")) {
			Map<String, String> p = s.row("pool", id);
			boolean dp = p.get("TYPE").equals("DP");
			if (o.equals("dp_pool") && !dp || o.equals("snap_pool") && dp) {
				continue;
			}
			List<Integer> vols = volumes(s, id);
			long capMb = capacity(s, id) / 2048;
			long usedMb = used(s, id) / 2048;
			long rate = capMb == 0 ? 0 : usedMb * 100 / capMb;
			String pols = p.get("POLS") != null ? p.get("POLS") : rate >= Long.parseLong(p.get("H(%)")) ? "POLF" : "POLN";
			String head = vols.isEmpty() ? "-" : String.valueOf(vols.get(0));
			String pid = String.format("%03d", Integer.valueOf(id));
			if (o.equals("pool") && opt) {
				out.append(String.join("  ", pid, pols, String.valueOf(rate), p.get("POOL_NAME"), String.valueOf(c.serial),
						String.valueOf(vols.size()), head, p.get("H(%)"), dp ? value(p, "VCAP(%)", "-") : "-", "OPEN",
						p.get("PM"), p.get("PT"))).append('\n');
			} else if (o.equals("pool") || o.equals("snap_pool")) {
				out.append(String.join("  ", pid, pols, String.valueOf(rate),
						String.valueOf(count(s, "snapshot", "PID", id)), String.valueOf(capMb - usedMb),
						String.valueOf(capMb), String.valueOf(c.serial), String.valueOf(vols.size()), head,
						p.get("H(%)"))).append('\n');
			} else if (opt) {
				if ("HDT".equals(p.get("PT"))) {
					out.append(String.join("  ", pid, pols, value(p, "MODE", "PM"), value(p, "STS", "STP"), "-", "1",
							"0-0", "0-0", String.valueOf(usedMb), String.valueOf(capMb), "0", "0", "100",
							value(p, "R_BUF", "2"))).append('\n');
				}
			} else {
				long virtualMb = virtual(s, id) / 2048;
				out.append(String.join("  ", pid, pols, String.valueOf(rate), String.valueOf(capMb - usedMb),
						String.valueOf(capMb), p.get("W(%)"), p.get("H(%)"), String.valueOf(vols.size()), head,
						String.valueOf(count(s, "ldev", "B_POOLID", id)), String.valueOf(virtualMb), "NB", "0", "0"))
						.append('\n');
			}
		}
	}

	/** @return the number of rows of the table whose column is the pool: its DP volumes or snapshots */
	private static int count(Storage s, String table, String column, String id) {
		int n = 0;
		for (String row : s.ids(table)) {
			if (id.equals(s.row(table, row).get(column))) {
				n++;
			}
		}
		return n;
	}

	private static String value(Map<String, String> p, String key, String defaultValue) {
		return p.get(key) == null ? defaultValue : p.get(key);
	}
}
