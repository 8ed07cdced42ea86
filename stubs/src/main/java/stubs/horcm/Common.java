/*
 * STAND-IN, not product code: part of the RAID Manager stand-in (see RaidManager). What every
 * area shares: raidcom -login/-logout (the user and password on standard input, checked by Users),
 * the errors of asynchronous raidcom commands (get/reset command_status), the SSBs of raidcfg
 * commands (raidcfg -a qry/set -o ssb, and the causes of SSB pairs with -pssb), the resource
 * groups and their locks (raidcom get resource, raidcfg -a lock/unlock -o rsgrp).
 */
package stubs.horcm;

import java.util.Map;

public class Common implements Handler {

	/** The causes of the SSB pairs that the stand-in answers, by "SSB1,SSB2". */
	private static final String[][] CAUSES = {
		{"2E10,0000", "The specified object does not exist."},
		{"2E11,0001", "The specified ID is already in use."},
		{"2E22,0001", "The specified LDEV is already defined."},
		{"2E10,0001", "The specified LDEV is not defined."},
		{"2E31,0001", "The capacity is not enough."},
		{"2E11,0003", "The specified object is in use."},
		{"2E30,0007", "The resource group is locked by another user."},
		{"2E20,0000", "The parameter is invalid."},
	};

	public boolean takes(Command c) {
		String o = c.object();
		return "-login".equals(c.verb()) || "-logout".equals(c.verb()) || "command_status".equals(o)
				|| "ssb".equals(o) || "resource".equals(o) && "get".equals(c.verb()) || "rsgrp".equals(o);
	}

	public void seed(Storage s) {
		Map<String, String> sys = s.put("system", 0);
		sys.put("Micro_ver", "88-08-01/00");
		sys.put("Cache(MB)", "65536");
		Map<String, String> meta = s.put("resource", 0);
		meta.put("RS_GROUP", "meta_resource");
		meta.put("stat", "Unlocked");
	}

	public void run(Command c, Storage s, StringBuilder out) throws RmError {
		String v = c.verb();
		String o = c.object();
		if (v.equals("-login")) {
			if (c.input.size() < 2 || !Users.check(c, c.confDir, c.input.get(0), c.input.get(1))) {
				throw RmError.ex(c, 202, "EX_ENAUTH", "Authentication failed with User");
			}
			s.put("login", c.input.get(0)).put("user", c.input.get(0));
		} else if (v.equals("-logout")) {
			if (c.user != null) {
				s.remove("login", c.user);
			}
		} else if (o.equals("command_status") && v.equals("get")) {
			Map<String, String> st = s.row("command_status", 0);
			out.append("HANDLE   SSB1    SSB2    ERR_CNT        Serial#   Description\n");
			if (st == null) {
				out.append(String.format("00c3        -       -          0        %d   -%n", c.serial));
				return;
			}
			out.append(String.format("00c3    %s    %s          1        %d   %s%n", st.get("SSB1"),
					st.get("SSB2"), c.serial, cause(st.get("SSB1"), st.get("SSB2"))));
			throw new RmError(1, "");
		} else if (o.equals("command_status") && v.equals("reset")) {
			s.remove("command_status", 0);
		} else if (o.equals("ssb") && v.equals("qry")) {
			if (c.has("-pssb")) {
				String cause = cause(c.values("-pssb").get(0).replace("0x", ""), c.values("-pssb").get(1).replace("0x", ""));
				if (cause == null) {
					throw RmError.invalidArgument(c, "unknown SSB");
				}
				out.append("CAUSE : ").append(cause).append('\n');
				return;
			}
			Map<String, String> st = s.row("ssb", 0);
			if (st != null) {
				throw RmError.ssb(c, st.get("SSB1"), st.get("SSB2"));
			}
		} else if (o.equals("ssb") && v.equals("set")) {
			s.remove("ssb", 0);
		} else if (o.equals("resource") && v.equals("get")) {
			SvpObjects.syncResourceGroups(c, s);
			out.append("RS_GROUP             RGID  stat      Lock_owner  Lock_host   Serial#\n");
			for (String id : s.ids("resource")) {
				Map<String, String> r = s.row("resource", id);
				out.append(String.format("%-20s %5s  %-8s  %-10s  %-10s  %d%n", r.get("RS_GROUP"), id, r.get("stat"),
						nvl(r.get("Lock_owner")), nvl(r.get("Lock_host")), c.serial));
			}
		} else if (o.equals("rsgrp") && (v.equals("lock") || v.equals("unlock"))) {
			SvpObjects.syncResourceGroups(c, s);
			for (String id : s.ids("resource")) {
				Map<String, String> r = s.row("resource", id);
				String owner = r.get("Lock_owner");
				if (owner != null && !owner.equals(c.user)) {
					throw ssbError(c, s, "2E30", "0007");
				}
			}
			for (String id : s.ids("resource")) {
				Map<String, String> r = s.row("resource", id);
				if (v.equals("lock")) {
					r.put("stat", "Locked");
					r.put("Lock_owner", String.valueOf(c.user));
					r.put("Lock_host", "localhost");
				} else {
					r.put("stat", "Unlocked");
					r.remove("Lock_owner");
					r.remove("Lock_host");
				}
			}
		} else {
			throw RmError.unknownCommand(c);
		}
	}

	private static String nvl(String value) {
		return value == null ? "-" : value;
	}

	/** @return the cause of an SSB pair, or null */
	static String cause(String ssb1, String ssb2) {
		for (String[] c : CAUSES) {
			if (c[0].equalsIgnoreCase(ssb1 + "," + ssb2)) {
				return c[1];
			}
		}
		return null;
	}

	/**
	 * A storage error of an asynchronous raidcom command (add/delete ldev, pools, ...): the command
	 * ends well, the error waits in command_status.
	 */
	static void asyncError(Storage s, String ssb1, String ssb2) {
		Map<String, String> st = s.put("command_status", 0);
		st.put("SSB1", ssb1);
		st.put("SSB2", ssb2);
	}

	/** A storage error of a raidcfg command: it fails, and qry ssb reports it until set ssb. */
	static RmError ssbError(Command c, Storage s, String ssb1, String ssb2) {
		Map<String, String> st = s.put("ssb", 0);
		st.put("SSB1", ssb1);
		st.put("SSB2", ssb2);
		return RmError.ssb(c, ssb1, ssb2);
	}
}
