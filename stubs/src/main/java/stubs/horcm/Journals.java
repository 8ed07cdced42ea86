/*
 * STAND-IN, not product code: part of the RAID Manager stand-in (see RaidManager). Journals:
 * raidcfg -a qry -o jnl [-pkey opt] / -o jnlt, -a reg -o jnl (create, or add journal volumes),
 * -a set -o jnl (options), -a del -o jnl (the journal, or some of its volumes). Table "journal"
 * (id = journal ID: DOW, PBW, APW, CACHE_MODE, CP, MP#); its volumes are the LDEVs whose field JNL
 * is the journal ID. A journal's status is SMPL, or PJNN/SJNN while a Universal Replicator pair
 * of the storage (Pairs) uses it.
 */
package stubs.horcm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Journals implements Handler {

	private static final int MAX_JID = 255;

	public boolean takes(Command c) {
		return c.name.equals("raidcfg") && ("jnl".equals(c.object()) || "jnlt".equals(c.object()));
	}

	public void seed(Storage s) {
	}

	public void run(Command c, Storage s, StringBuilder out) throws RmError {
		String v = c.verb();
		if (v.equals("qry")) {
			query(c, s, out);
			return;
		}
		String jid = String.valueOf(c.num("-pjid"));
		Map<String, String> j = s.row("journal", jid);
		if (v.equals("reg")) {
			if (Integer.parseInt(jid) < 0 || Integer.parseInt(jid) > MAX_JID) {
				throw RmError.invalidArgument(c, "-pjid " + jid);
			}
			List<Integer> ldevs = ldevs(c);
			for (int ldev : ldevs) {
				Map<String, String> l = s.row("ldev", ldev);
				if (l == null) {
					throw Common.ssbError(c, s, "2E10", "0001");
				}
				if (l.get("JNL") != null || l.get("POOL_VOL") != null || !"0".equals(l.get("NUM_PORT"))) {
					throw Common.ssbError(c, s, "2E11", "0003");
				}
			}
			if (j == null) {
				j = s.put("journal", jid);
				j.put("DOW", "60");
				j.put("PBW", "300");
				j.put("APW", "40");
				j.put("CACHE_MODE", "CACHE");
				j.put("CP", "L");
				j.put("MP#", "0");
			}
			for (int ldev : ldevs) {
				s.row("ldev", ldev).put("JNL", jid);
			}
		} else if (j == null) {
			throw Common.ssbError(c, s, "2E10", "0000");
		} else if (v.equals("set")) {
			if (c.has("-pdow")) {
				j.put("DOW", c.opt("-pdow"));
			}
			if (c.has("-ppbw")) {
				j.put("PBW", c.opt("-ppbw"));
			}
			if (c.has("-pcachmd")) {
				j.put("CACHE_MODE", c.opt("-pcachmd").matches("(?i)enable|y|cache") ? "CACHE" : "HDD");
			}
			if (c.has("-pcpsz")) {
				j.put("CP", c.opt("-pcpsz"));
			}
		} else if (v.equals("del")) {
			if (status(s, jid).matches("[PS]JNN")) {
				throw Common.ssbError(c, s, "2E11", "0003");
			}
			List<Integer> volumes = volumes(s, jid);
			List<Integer> ldevs = c.has("-pldev") ? ldevs(c) : volumes;
			if (!volumes.containsAll(ldevs) || c.has("-pldev") && ldevs.size() >= volumes.size()) {
				throw Common.ssbError(c, s, "2E20", "0000");
			}
			for (int ldev : ldevs) {
				s.row("ldev", ldev).remove("JNL");
			}
			if (!c.has("-pldev")) {
				s.remove("journal", jid);
			}
		} else {
			throw RmError.unknownCommand(c);
		}
	}

	private static List<Integer> ldevs(Command c) throws RmError {
		List<Integer> ldevs = new ArrayList<Integer>();
		List<String> values = c.values("-pldev");
		if (values.isEmpty()) {
			throw RmError.invalidArgument(c, "missing -pldev");
		}
		long count = c.num("-pcnt", 1);
		for (String v : values) {
			for (long i = 0; i < (values.size() == 1 ? count : 1); i++) {
				ldevs.add((int) (Command.number(c, v) + i));
			}
		}
		return ldevs;
	}

	private static List<Integer> volumes(Storage s, String jid) {
		List<Integer> volumes = new ArrayList<Integer>();
		for (int ldev : Storage.numbers(s.ids("ldev"))) {
			if (jid.equals(s.row("ldev", ldev).get("JNL"))) {
				volumes.add(ldev);
			}
		}
		return volumes;
	}

	/** @return the journal's status: PJNN/SJNN when a Universal Replicator pair uses it */
	private static String status(Storage s, String jid) {
		for (String id : s.ids("pair")) {
			Map<String, String> p = s.row("pair", id);
			if ("UR".equals(p.get("TYPE")) && jid.equals(p.get("JID"))) {
				return "P-VOL".equals(p.get("P/S")) ? "PJNN" : "SJNN";
			}
		}
		return "SMPL";
	}

	private static void query(Command c, Storage s, StringBuilder out) {
		boolean timer = c.object().equals("jnlt");
		boolean opt = c.has("-pkey");
		out.append("JID  MU CTG JNLS  AP U(%)  Q-Marker Q-CNT  D-SZ(BLK)  Seq#   ");
		out.append(timer ? "DOW PBW APW\n" : opt ? "Num LDEV# DOW PBW APW MF   CACHE_MODE INFLOW_CTL SPEED DATA_CP MP# CP\n"
				: "Num LDEV#\n");
		for (int jid : Storage.numbers(s.ids("journal"))) {
			Map<String, String> j = s.row("journal", jid);
			List<Integer> volumes = volumes(s, String.valueOf(jid));
			long blocks = 0;
			for (int ldev : volumes) {
				blocks += Long.parseLong(s.row("ldev", ldev).get("VOL_Capacity(BLK)"));
			}
			String status = status(s, String.valueOf(jid));
			// MU, CTG, U(%), Q-Marker and Q-CNT are always printed as fixed values. The real
			// command reports the journal's actual usage and sequence markers.
			out.append(String.format("%03d  0  -  %-5s  %s  0     -        0      %-10d %d ", jid, status,
					status.equals("SMPL") ? "0" : "1", blocks, s.serial));
			if (timer) {
				out.append(String.format("%s %s %s%n", j.get("DOW"), j.get("PBW"), j.get("APW")));
			} else if (opt) {
				out.append(String.format("%d %d %s %s %s OPEN %s D %s N %s %s%n", volumes.size(), volumes.get(0),
						j.get("DOW"), j.get("PBW"), j.get("APW"), j.get("CACHE_MODE"),
						j.containsKey("SPEED") ? j.get("SPEED") : "256", j.get("MP#"), j.get("CP")));
			} else {
				out.append(String.format("%d %d%n", volumes.size(), volumes.get(0)));
			}
		}
	}
}
