/*
 * STAND-IN, not product code: part of the RAID Manager stand-in (see RaidManager). Remote paths to
 * other storages: raidcfg -a qry/reg/del/set -o rcu (path groups: -pcuf <serial> <type id>
 * <path group>, their first path -pmport/-prport, -prcuopt <min paths> <timeout> <round trip>),
 * -a reg/del -o path (the paths of a group) and -a qry/reg/del -o rtar (iSCSI targets of a remote
 * storage on a local port). Tables "rcu" (id "<serial>,<type>,<group>": MPth, RTO(s), RTT(ms)),
 * "rpath" (id "<serial>,<type>,<group>,<local port>,<remote port>"), "rtar" (id "<local port>,<remote
 * port>": Serial#, ID, IP_ADDR, TCP_NO). Each path is up (NML_01) when its local port exists.
 */
package stubs.horcm;

import java.util.Map;

/**
 * Keeps path groups, their paths and iSCSI targets as rows of the shared Storage. Each path's ID
 * starts with its group's ID and a comma, so group membership and path counts come from prefix
 * scans of the rpath IDs. Registering a group creates its row with default settings together with
 * its first path, while registering a path needs the group to exist already. A group's last path
 * cannot be deleted on its own, and deleting the group removes its paths first. A query without a
 * full -pcuf lists only the first path of each group.
 */
public class RemotePaths implements Handler {

	public boolean takes(Command c) {
		String o = c.object();
		return c.name.equals("raidcfg") && ("rcu".equals(o) || "path".equals(o) || "rtar".equals(o));
	}

	public void seed(Storage s) {
	}

	public void run(Command c, Storage s, StringBuilder out) throws RmError {
		String v = c.verb();
		String o = c.object();
		if (o.equals("rtar")) {
			rtar(c, s, v, out);
			return;
		}
		if (v.equals("qry")) {
			query(c, s, out);
			return;
		}
		if (c.values("-pcuf").size() < 3) {
			throw RmError.invalidArgument(c, "-pcuf <serial> <type> <path group>");
		}
		String group = c.values("-pcuf").get(0) + "," + c.values("-pcuf").get(1) + "," + c.values("-pcuf").get(2);
		Map<String, String> rcu = s.row("rcu", group);
		String path = group + "," + c.opt("-pmport") + "," + c.opt("-prport");
		if (v.equals("reg")) {
			if (o.equals("rcu") && rcu != null || o.equals("path") && rcu == null) {
				throw Common.ssbError(c, s, o.equals("rcu") ? "2E11" : "2E10", o.equals("rcu") ? "0001" : "0000");
			}
			if (s.row("port", c.need("-pmport")) == null) {
				throw Common.ssbError(c, s, "2E10", "0000");
			}
			if (s.row("rpath", path) != null) {
				throw Common.ssbError(c, s, "2E11", "0001");
			}
			if (rcu == null) {
				rcu = s.put("rcu", group);
				rcu.put("MPth", "1");
				rcu.put("RTO(s)", "15");
				rcu.put("RTT(ms)", "1");
			}
			s.put("rpath", path).put("RPORT", c.need("-prport"));
		} else if (rcu == null) {
			throw Common.ssbError(c, s, "2E10", "0000");
		} else if (v.equals("set")) {
			java.util.List<String> opt = c.values("-prcuopt");
			String[] keys = {"MPth", "RTO(s)", "RTT(ms)"};
			for (int i = 0; i < opt.size() && i < keys.length; i++) {
				rcu.put(keys[i], opt.get(i));
			}
		} else if (v.equals("del") && o.equals("path")) {
			if (s.row("rpath", path) == null) {
				throw Common.ssbError(c, s, "2E10", "0000");
			}
			if (paths(s, group) == 1) {
				throw Common.ssbError(c, s, "2E11", "0003");
			}
			s.remove("rpath", path);
		} else if (v.equals("del")) {
			for (String id : s.ids("rpath")) {
				if (id.startsWith(group + ",")) {
					s.remove("rpath", id);
				}
			}
			s.remove("rcu", group);
		} else {
			throw RmError.unknownCommand(c);
		}
	}

	private static int paths(Storage s, String group) {
		int n = 0;
		for (String id : s.ids("rpath")) {
			if (id.startsWith(group + ",")) {
				n++;
			}
		}
		return n;
	}

	private static void query(Command c, Storage s, StringBuilder out) {
		String only = c.values("-pcuf").size() < 3 ? null
				: c.values("-pcuf").get(0) + "," + c.values("-pcuf").get(1) + "," + c.values("-pcuf").get(2);
		out.append("Serial#  ID  PID  MCU  RCU  MPth  NP  IM  FZD  RTO(s)  RTT(ms)  T    PT     STS_CD  PNO  MPORT  RPORT"
				+ "  STS     SSIDs\n");
		for (String group : s.ids("rcu")) {
			if (only != null && !only.equals(group)) {
				continue;
			}
			Map<String, String> rcu = s.row("rcu", group);
			String[] g = group.split(",");
			int pno = 0;
			for (String id : s.ids("rpath")) {
				if (!id.startsWith(group + ",") || only == null && pno > 0) {
					continue;
				}
				String[] p = id.split(",");
				Map<String, String> port = s.row("port", p[3]);
				String sts = port != null ? "NML_01" : "ERR_02";
				out.append(String.format("%-8s %-3s %-4s -    -    %-5s %-3d MR  -    %-7s %-8s RCU  %-6s %-7s %-4d %-6s %-6s %-7s -%n",
						g[0], g[1], g[2], rcu.get("MPth"), paths(s, group), rcu.get("RTO(s)"), rcu.get("RTT(ms)"),
						port != null && "ISCSI".equals(port.get("TYPE")) ? "I" : "F", port != null ? "NML" : "ERR", pno++,
						p[3], p[4], sts));
			}
		}
	}

	private static void rtar(Command c, Storage s, String v, StringBuilder out) throws RmError {
		if (v.equals("qry")) {
			out.append("PORT   RPORT  Serial#  ID  IP_ADDR          TCP_NO\n");
			for (String id : s.ids("rtar")) {
				Map<String, String> r = s.row("rtar", id);
				String[] p = id.split(",");
				out.append(String.format("%-6s %-6s %-8s %-3s %-16s %s%n", p[0], p[1], r.get("Serial#"), r.get("ID"),
						r.get("IP_ADDR"), r.get("TCP_NO")));
			}
			return;
		}
		String port = c.need("-pport");
		String id = port + "," + c.need("-prport");
		if (v.equals("reg")) {
			Map<String, String> p = s.row("port", port);
			if (p == null || !"ISCSI".equals(p.get("TYPE"))) {
				throw Common.ssbError(c, s, "2E10", "0000");
			}
			if (s.row("rtar", id) != null) {
				throw Common.ssbError(c, s, "2E11", "0001");
			}
			Map<String, String> r = s.put("rtar", id);
			r.put("Serial#", c.values("-pcuf").isEmpty() ? "-" : c.values("-pcuf").get(0));
			r.put("ID", c.values("-pcuf").size() < 2 ? "-" : c.values("-pcuf").get(1));
			r.put("IP_ADDR", c.need("-pipaddr"));
			r.put("TCP_NO", c.has("-ptcpv") ? c.opt("-ptcpv") : "3260");
		} else if (v.equals("del")) {
			if (s.row("rtar", id) == null) {
				throw Common.ssbError(c, s, "2E10", "0000");
			}
			s.remove("rtar", id);
		} else {
			throw RmError.unknownCommand(c);
		}
	}
}
