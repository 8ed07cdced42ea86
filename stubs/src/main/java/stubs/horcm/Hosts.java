/*
 * STAND-IN, not product code: part of the RAID Manager stand-in (see RaidManager). The host side
 * of a storage: its ports (raidcom get/modify port), host groups (raidcom get/add/modify/delete
 * host_grp, raidcfg -a qry/set -o hgrp), LUN paths (raidcom get/add/delete lun), host WWNs and
 * iSCSI names (raidcom get/add/set/reset/delete hba_wwn, hba_iscsi), CHAP users (raidcom
 * get/add/set/delete chap_user, the secret twice on standard input) and the server priority
 * manager links of LDEVs and hosts (raidcfg -a reg/del -o ppc). Tables: "port" (by port),
 * "host_grp" (by PORT-GID, its name in GROUP_NAME), "lun" (by PORT-GID-LUN, field LDEV), "hba_wwn"
 * and "hba_iscsi" (by PORT-GID-name), "chap_user" (by PORT-GID-WAY-name), "ppc" (by LDEV-name); a
 * dot of a name is written %2E in the id.
 */
package stubs.horcm;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps ports, host groups, LUN paths, host names, CHAP users and priority links only as rows of
 * the in-memory Storage tables, finding rows by the ids it builds, and prints tables in its own
 * fixed layout; unlike the real raidcom, nothing reaches a storage system, and several printed
 * columns hold fixed values instead of what a port or path reports.
 */
public class Hosts implements Handler {

	private static final Pattern PORT = Pattern.compile("(CL\\w+-[A-Z])(?:-(\\d+))?");
	private static final int MAX_GID = 254;
	private static final int MAX_LUN = 2047;

	public boolean takes(Command c) {
		String o = c.object();
		return c.name.equals("raidcfg") ? "hgrp".equals(o) || "ppc".equals(o)
				: o != null && o.matches("port|host_grp|lun|hba_wwn|hba_iscsi|chap_user");
	}

	/** Two Fibre Channel ports and two iSCSI ports, each with its host group 0. */
	public void seed(Storage s) {
		// Every new storage gets these same four ports: the first two are Fibre Channel, and the
		// last two are iSCSI with fixed addresses built from the index. The real command reports
		// the ports installed in the storage.
		String[] ports = {"CL1-A", "CL2-A", "CL1-B", "CL2-B"};
		for (int i = 0; i < ports.length; i++) {
			boolean fc = i < 2;
			Map<String, String> p = s.put("port", ports[i]);
			p.put("TYPE", fc ? "FIBRE" : "ISCSI");
			p.put("ATTR", "TAR");
			p.put("SPD", fc ? "AUT" : "10G");
			p.put("WWN", fc ? String.format("50060e80%06x%02x", s.serial, i) : "-");
			if (!fc) {
				p.put("IPV4_ADDR", "192.168.0." + (200 + i));
			}
			Map<String, String> g = s.put("host_grp", ports[i] + "-0");
			g.put("GROUP_NAME", ports[i].substring(2).replace("-", "") + "-G00");
			g.put("HMD", "LINUX/IRIX");
			g.put("HMO", "");
			if (!fc) {
				g.put("IQN", String.format("iqn.1994-04.jp.co.example:rsd.d8a.t.%05d.%s000", s.serial % 100000,
						ports[i].substring(2).replace("-", "").toLowerCase(Locale.ENGLISH)));
			}
		}
	}

	public void run(Command c, Storage s, StringBuilder out) throws RmError {
		String v = c.verb();
		String o = c.object();
		if (o.equals("port")) {
			port(c, s, v, out);
		} else if (o.equals("host_grp") || o.equals("hgrp")) {
			hostGroup(c, s, v, out);
		} else if (o.equals("lun")) {
			lun(c, s, v, out);
		} else if (o.equals("hba_wwn") || o.equals("hba_iscsi")) {
			hba(c, s, v, o, out);
		} else if (o.equals("chap_user")) {
			chapUser(c, s, v, out);
		} else {
			ppc(c, s, v);
		}
	}

	private static void port(Command c, Storage s, String v, StringBuilder out) throws RmError {
		if (v.equals("modify")) {
			String attr = c.need("-port_attribute").toUpperCase(Locale.ENGLISH);
			if (!attr.matches("TAR|MCU|RCU|ELUN")) {
				throw RmError.invalidArgument(c, "-port_attribute " + attr);
			}
			port(c, s, c.need("-port")).put("ATTR", attr);
		} else if (!v.equals("get")) {
			throw RmError.unknownCommand(c);
		} else if (!c.has("-port")) {
			out.append("PORT   TYPE   ATTR  SPD   LPID  FAB  CONN  SSW  SL  Serial#  WWN               PHY_PORT\n");
			for (String id : s.ids("port")) {
				Map<String, String> p = s.row("port", id);
				boolean fc = p.get("TYPE").equals("FIBRE");
				out.append(String.format("%-6s %-6s %-5s %-5s %-5s %-4s %-5s %-4s %-3s %-8d %-17s -%n", id,
						p.get("TYPE"), p.get("ATTR"), p.get("SPD"), fc ? "EF" : "-", fc ? "N" : "-", fc ? "FCAL" : "-",
						"Y", "0", c.serial, p.get("WWN")));
			}
		} else {
			String id = c.need("-port").toUpperCase(Locale.ENGLISH);
			Map<String, String> p = port(c, s, id);
			boolean fc = p.get("TYPE").equals("FIBRE");
			if (!c.has("-key")) {
				out.append(fc ? "PORT   LOGIN_WWN         Serial#  NICK_NAME\n" : "PORT   LOGIN_IQN  Serial#\n");
			} else if (fc) {
				out.append("PORT   VP_STS  VP_ID  Serial#\n");
				out.append(String.format("%-6s -       -      %d%n", id, c.serial));
			} else {
				// Only the IPv4 address comes from the port row. MTU, window size, timers, TCP
				// port and the other lines are fixed text in this stub, while the real command
				// reports each port's own settings.
				out.append("PORT : ").append(id).append('\n');
				out.append("TCP_OPT : IPV6_D : SACK_E : DACK_E : INS_D : VTAG_D\n");
				out.append("TCP_MTU : 1500\nWSZ : 64KB\nKA_TIMER : 60\nTCP_PORT : 3260\n");
				out.append("IPV4_ADDR : ").append(p.get("IPV4_ADDR")).append('\n');
				out.append("IPV4_SMSK : 255.255.255.0\nIPV4_GWAD : 0.0.0.0\n");
				out.append("IPV6_ADDR_INF : -\nIPV6_GADR : -\nIPV6_GWAD : -\nISNS_PORT : 3205\nISNS_ADDR : 0.0.0.0\n");
			}
		}
	}

	private static void hostGroup(Command c, Storage s, String v, StringBuilder out) throws RmError {
		if (v.equals("get") || v.equals("qry")) {
			out.append("PORT   GID  GROUP_NAME                        IQN  AMD   D  Serial#  HMD          HMO_BITs\n");
			for (String port : c.has("-port") ? list(c.need("-port").toUpperCase(Locale.ENGLISH)) : s.ids("port")) {
				port(c, s, port);
				for (int gid = 0; gid <= MAX_GID; gid++) {
					Map<String, String> g = s.row("host_grp", port + "-" + gid);
					if (g != null) {
						out.append(String.format("%-6s %3d  %-32s  %s  %-4s  %s  %-7d  %-12s %s%n", port, gid, g.get("GROUP_NAME"),
								nvl(g.get("IQN")), g.containsKey("IQN") ? nvl(g.get("AMD"), "NONE") : "-",
								g.containsKey("IQN") ? nvl(g.get("D"), "S") : "-", c.serial, g.get("HMD"), g.get("HMO")));
					}
				}
			}
			return;
		}
		List<String> target = c.values(c.has("-pport") ? "-pport" : "-port");
		if (target.isEmpty()) {
			throw RmError.invalidArgument(c, "missing -port");
		}
		if (v.equals("add")) {
			String name = c.need("-host_grp_name");
			String[] pg = split(c, target.get(0));
			Map<String, String> p = port(c, s, pg[0]);
			int gid = pg[1] != null ? Integer.parseInt(pg[1]) : -1;
			for (int i = 1; gid < 0 && i <= MAX_GID; i++) {
				gid = s.row("host_grp", pg[0] + "-" + i) == null ? i : -1;
				if (gid >= 0) {
					out.append(String.format("raidcom: Host group ID %d(0x%x) will be used for adding.%n", gid, gid));
				}
			}
			if (gid < 0 || gid > MAX_GID || s.row("host_grp", pg[0] + "-" + gid) != null
					|| findGroup(s, pg[0], name) != null) {
				throw RmError.ssb(c, "2E11", "0001");
			}
			Map<String, String> g = s.put("host_grp", pg[0] + "-" + gid);
			g.put("GROUP_NAME", name);
			g.put("HMD", "LINUX/IRIX");
			g.put("HMO", "");
			if (p.get("TYPE").equals("ISCSI")) {
				g.put("IQN", c.has("-iscsi_name") ? c.opt("-iscsi_name") : String.format("iqn.1994-04.jp.co.example:rsd"
						+ ".d8a.t.%05d.%s%03x", s.serial % 100000, pg[0].substring(2).replace("-", "").toLowerCase(Locale.ENGLISH), gid));
			}
			return;
		}
		String id = group(c, s, target);
		if (v.equals("delete")) {
			for (String table : new String[] {"lun", "hba_wwn", "hba_iscsi", "chap_user"}) {
				for (String row : s.ids(table)) {
					if (row.startsWith(id + "-")) {
						s.remove(table, row);
					}
				}
			}
			s.remove("host_grp", id);
			return;
		}
		Map<String, String> g = s.row("host_grp", id);
		String mode = c.has("-host_mode") ? c.opt("-host_mode") : c.opt("-phmd");
		if (mode != null) {
			g.put("HMD", mode.equalsIgnoreCase("LINUX") ? "LINUX/IRIX" : mode.toUpperCase(Locale.ENGLISH));
		}
		if (c.has("-pbitr")) {
			g.put("HMO", "");
		} else if (c.has("-pbits")) {
			StringBuilder bits = new StringBuilder();
			for (String bit : c.values("-pbits")) {
				bits.append(bits.length() == 0 ? "" : " ").append(Command.number(c, bit));
			}
			g.put("HMO", bits.toString());
		}
		String auth = c.has("-authmethod") ? c.opt("-authmethod") : c.opt("-pathmd");
		if (auth != null) {
			g.put("AMD", auth.toUpperCase(Locale.ENGLISH));
		}
		String mutual = c.has("-mutual") ? c.opt("-mutual") : c.opt("-pifc");
		if (mutual != null) {
			g.put("D", mutual.equalsIgnoreCase("y") ? "D" : "S");
		}
	}

	private static void lun(Command c, Storage s, String v, StringBuilder out) throws RmError {
		String id = group(c, s, c.values("-port"));
		if (v.equals("get")) {
			Map<String, String> g = s.row("host_grp", id);
			boolean opt = c.has("-key");
			out.append("PORT   GID  HMD          LUN  NUM  LDEV  CM  Serial#  ").append(opt ? "OPKMA  " : "").append("HMO_BITs\n");
			for (int lun = 0; lun <= MAX_LUN; lun++) {
				Map<String, String> l = s.row("lun", id + "-" + lun);
				if (l != null) {
					out.append(String.format("%-6s %3s  %-12s %4d  %3d  %4s  -   %-7d  %s%s%n", id.substring(0, id.lastIndexOf('-')),
							id.substring(id.lastIndexOf('-') + 1), g.get("HMD"), lun, 1, l.get("LDEV"), c.serial,
							opt ? "-----  " : "", g.get("HMO")));
				}
			}
		} else if (v.equals("add")) {
			String ldev = String.valueOf(c.num("-ldev_id"));
			if (s.row("ldev", ldev) == null) {
				throw RmError.ssb(c, "2E10", "0001");
			}
			long lun = c.num("-lun_id", -1);
			for (int i = 0; lun < 0 && i <= MAX_LUN; i++) {
				if (s.row("lun", id + "-" + i) == null) {
					lun = i;
					out.append(String.format("raidcfg : LUN %d(0x%x) will be used for adding.%n", lun, lun));
				}
			}
			if (lun < 0 || lun > MAX_LUN || s.row("lun", id + "-" + lun) != null) {
				throw RmError.ssb(c, "2E11", "0001");
			}
			s.put("lun", id + "-" + lun).put("LDEV", ldev);
		} else if (v.equals("delete")) {
			String lun = id + "-" + c.num("-lun_id");
			if (s.row("lun", lun) == null) {
				throw RmError.ssb(c, "2E10", "0000");
			}
			s.remove("lun", lun);
		} else {
			throw RmError.unknownCommand(c);
		}
	}

	/** hba_wwn and hba_iscsi: the same commands with other option names. */
	private static void hba(Command c, Storage s, String v, String table, StringBuilder out) throws RmError {
		boolean wwn = table.equals("hba_wwn");
		String id = group(c, s, c.values("-port"));
		if (v.equals("get")) {
			out.append(wwn ? "PORT   GID  GROUP_NAME                        HWWN              Serial#  NICK_NAME\n"
					: "PORT   GID  GROUP_NAME                        IQN  Serial#  NICK_NAME\n");
			for (String row : s.ids(table)) {
				Map<String, String> h = s.row(table, row);
				if (row.startsWith(id + "-")) {
					out.append(String.format("%-6s %3s  %-32s  %s  %-7d  %s%n", id.substring(0, id.lastIndexOf('-')),
							id.substring(id.lastIndexOf('-') + 1), s.row("host_grp", id).get("GROUP_NAME"), h.get("NAME"),
							c.serial, nvl(h.get("NICK_NAME"))));
				}
			}
			return;
		}
		String name = c.need(wwn ? "-hba_wwn" : "-hba_iscsi_name");
		if (wwn) {
			name = name.replace(",", "").toLowerCase(Locale.ENGLISH);
			if (!name.matches("[0-9a-f]{16}")) {
				throw RmError.invalidArgument(c, "-hba_wwn " + name);
			}
		}
		String row = id + "-" + key(name);
		Map<String, String> h = s.row(table, row);
		if (v.equals("add")) {
			if (h != null) {
				throw RmError.ssb(c, "2E11", "0001");
			}
			s.put(table, row).put("NAME", name);
			return;
		}
		if (h == null) {
			throw RmError.ssb(c, "2E10", "0000");
		}
		if (v.equals("delete")) {
			s.remove(table, row);
		} else if (v.equals("set")) {
			h.put("NICK_NAME", c.need(wwn ? "-wwn_nickname" : "-iscsi_nickname"));
		} else if (v.equals("reset")) {
			h.remove("NICK_NAME");
		} else {
			throw RmError.unknownCommand(c);
		}
	}

	private static void chapUser(Command c, Storage s, String v, StringBuilder out) throws RmError {
		String id = group(c, s, c.values("-port"));
		if (v.equals("get")) {
			out.append("PORT   GID  GROUP_NAME                        Serial#  WAY  NAME\n");
			for (String row : s.ids("chap_user")) {
				Map<String, String> u = s.row("chap_user", row);
				if (row.startsWith(id + "-")) {
					out.append(String.format("%-6s %3s  %-32s  %-7d  %s  %s%n", id.substring(0, id.lastIndexOf('-')),
							id.substring(id.lastIndexOf('-') + 1), s.row("host_grp", id).get("GROUP_NAME"), c.serial,
							u.get("WAY"), u.get("NAME")));
				}
			}
			return;
		}
		String way = c.has("-target_chap_user") ? "TAR" : "INI";
		String name = c.need(way.equals("TAR") ? "-target_chap_user" : "-initiator_chap_user");
		String row = id + "-" + way + "-" + key(name);
		Map<String, String> u = s.row("chap_user", row);
		if (v.equals("add")) {
			if (u != null) {
				throw RmError.ssb(c, "2E11", "0001");
			}
			u = s.put("chap_user", row);
			u.put("WAY", way);
			u.put("NAME", name);
			return;
		}
		if (u == null) {
			throw RmError.ssb(c, "2E10", "0000");
		}
		if (v.equals("delete")) {
			s.remove("chap_user", row);
		} else if (v.equals("set") && c.has("-secret")) {
			if (c.input.size() < 2 || !c.input.get(0).equals(c.input.get(1))) {
				throw RmError.invalidArgument(c, "the secret is not the same twice");
			}
			// The secret itself is never kept. Once the two input lines match, the row records
			// only "*", so nothing here can check a login against it, unlike a real storage, which
			// must hold the CHAP secret to authenticate hosts.
			u.put("SECRET", "*");
		} else {
			throw RmError.unknownCommand(c);
		}
	}

	/** raidcfg -a reg|del -o ppc -pkey ldev -pldev N {-pwwn W | -piqn I} */
	private static void ppc(Command c, Storage s, String v) throws RmError {
		String ldev = String.valueOf(c.num("-pldev"));
		String name = c.has("-pwwn") ? c.opt("-pwwn").toLowerCase(Locale.ENGLISH) : c.need("-piqn");
		String row = ldev + "-" + key(name);
		if (v.equals("reg")) {
			if (s.row("ldev", ldev) == null) {
				throw RmError.ssb(c, "2E10", "0001");
			}
			if (s.row("ppc", row) != null) {
				throw RmError.ssb(c, "2E11", "0001");
			}
			Map<String, String> l = s.put("ppc", row);
			l.put("LDEV", ldev);
			l.put(c.has("-pwwn") ? "WWN" : "IQN", name);
		} else if (v.equals("del")) {
			if (s.row("ppc", row) == null) {
				throw RmError.ssb(c, "2E10", "0000");
			}
			s.remove("ppc", row);
		} else {
			throw RmError.unknownCommand(c);
		}
	}

	/** @return the port and the host group number (null when absent) of a -port value */
	private static String[] split(Command c, String value) throws RmError {
		Matcher m = PORT.matcher(value.toUpperCase(Locale.ENGLISH));
		if (!m.matches()) {
			throw RmError.invalidArgument(c, "-port " + value);
		}
		return new String[] {m.group(1), m.group(2)};
	}

	private static Map<String, String> port(Command c, Storage s, String port) throws RmError {
		Map<String, String> p = s.row("port", split(c, port)[0]);
		if (p == null) {
			throw RmError.ssb(c, "2E10", "0000");
		}
		return p;
	}

	/** @return "PORT-GID" of the host group that -port names (PORT-GID, or PORT and the group's name) */
	private static String group(Command c, Storage s, List<String> target) throws RmError {
		if (target.isEmpty()) {
			throw RmError.invalidArgument(c, "missing -port");
		}
		String[] pg = split(c, target.get(0));
		port(c, s, pg[0]);
		String id = pg[1] != null ? pg[0] + "-" + Integer.parseInt(pg[1])
				: target.size() > 1 ? findGroup(s, pg[0], target.get(1)) : pg[0] + "-0";
		if (id == null || s.row("host_grp", id) == null) {
			throw RmError.ssb(c, "2E10", "0000");
		}
		return id;
	}

	private static String findGroup(Storage s, String port, String name) {
		for (int gid = 0; gid <= MAX_GID; gid++) {
			Map<String, String> g = s.row("host_grp", port + "-" + gid);
			if (g != null && g.get("GROUP_NAME").equals(name)) {
				return port + "-" + gid;
			}
		}
		return null;
	}

	/** @return a name as part of a row id, which holds no dot (Storage's keys are table.id.field) */
	private static String key(String name) {
		return name.replace("%", "%25").replace(".", "%2E");
	}

	private static List<String> list(String one) {
		List<String> l = new ArrayList<String>();
		l.add(one);
		return l;
	}

	private static String nvl(String value) {
		return nvl(value, "-");
	}

	private static String nvl(String value, String absent) {
		return value == null ? absent : value;
	}
}
