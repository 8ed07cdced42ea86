/*
 * STAND-IN, not product code: part of the RAID Manager stand-in (see RaidManager). The pair
 * commands (paircreate, pairsplit, pairresync, pairevtwait, pairdisplay, pairvolchk) on the copy
 * group of the instance: its horcm file names the copy group and the partner instance (HORCM_INST:
 * group, address, service) and its own device group (HORCM_LDEVG). The partner instance is found by
 * its service in a machine-wide list that horcmstart writes (register), so a pair between two
 * storages of two REST servers on this machine works as one on a storage. The volumes of a pair
 * are those of the same name in the two device groups. Table "pair" on each storage (id = LDEV):
 * P/S, Status, the partner's Seq# and LDEV, copy group, type (SI, TC, UR), fence, CTG, journal; a
 * copy takes COPY_SECONDS, after which the status is the one it leads to (field "next").
 */
package stubs.horcm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

public class Pairs implements Handler {

	static final long COPY_SECONDS = 3;
	private static final File REGISTRY = new File(System.getProperty("java.io.tmpdir"), "horcm-stand-in");

	public boolean takes(Command c) {
		return c.name.startsWith("pair");
	}

	public void seed(Storage s) {
	}

	/** Notes the started instance's service (HORCM_MON), its horcm file and its storage. */
	static void register(File conf, String serial) throws IOException {
		String[] mon = section(conf, "HORCM_MON");
		if (mon == null || mon.length < 2) {
			return;
		}
		Properties p = new Properties();
		p.setProperty("conf", conf.getAbsolutePath());
		p.setProperty("serial", serial);
		if (!REGISTRY.isDirectory() && !REGISTRY.mkdirs()) {
			throw new IOException("can't make " + REGISTRY);
		}
		OutputStream o = new FileOutputStream(new File(REGISTRY, mon[1]));
		try {
			p.store(o, "RAID Manager stand-in: instance service " + mon[1]);
		} finally {
			o.close();
		}
	}

	/** @return the words of the first line of a section of a horcm file, or null */
	private static String[] section(File conf, String name) throws IOException {
		boolean in = false;
		for (String line : Files.readAllLines(conf.toPath())) {
			line = line.trim();
			if (line.startsWith("HORCM_")) {
				in = line.equals(name);
			} else if (in && !line.isEmpty() && !line.startsWith("#")) {
				return line.split("\\s+");
			}
		}
		return null;
	}

	/** One side of the copy group: its storage and device group. */
	static final class Side {
		Storage s;
		String dg;
		Map<String, Map<String, String>> members;
	}

	public void run(Command c, Storage s, StringBuilder out) throws RmError {
		String cg = c.need("-g");
		Side own = new Side();
		Side other = new Side();
		own.s = s;
		Storage opened = null;
		try {
			File conf = new File(c.confDir, "horcm" + c.instance + ".conf");
			String[] inst = section(conf, "HORCM_INST");
			String[] ldevg = section(conf, "HORCM_LDEVG");
			if (inst == null || ldevg == null || !inst[0].equals(cg)) {
				throw RmError.ex(c, 239, "EX_ENOGRP", "No such group [" + cg + "]");
			}
			own.dg = ldevg[0];
			Properties partner = new Properties();
			File entry = new File(REGISTRY, inst[2]);
			if (!entry.isFile()) {
				throw RmError.ex(c, 251, "EX_ATTHOR", "Can't be attached to HORC manager (" + inst[1] + " " + inst[2] + ")");
			}
			InputStream in = new FileInputStream(entry);
			try {
				partner.load(in);
			} finally {
				in.close();
			}
			File partnerConf = new File(partner.getProperty("conf"));
			String[] partnerLdevg = section(partnerConf, "HORCM_LDEVG");
			other.dg = partnerLdevg == null ? null : partnerLdevg[0];
			int serial = Integer.parseInt(partner.getProperty("serial"));
			File dir = new File(partnerConf.getParentFile(), "raidcom-stand-in");
			if (serial == s.serial && partnerConf.getParentFile().equals(c.confDir)) {
				other.s = s;
			} else {
				other.s = opened = Storage.open(dir, serial);
			}
			own.members = CopyGroups.members(own.s, own.dg);
			other.members = CopyGroups.members(other.s, other.dg);
			if (!CopyGroups.deviceGroups(own.s, cg).contains(own.dg) || own.members.isEmpty()) {
				throw RmError.ex(c, 239, "EX_ENOGRP", "No such group [" + cg + "]");
			}
			command(c, cg, own, other, out);
		} catch (IOException e) {
			throw RmError.ex(c, 255, "EX_ENOMEM", e.toString());
		} finally {
			if (opened != null) {
				try {
					opened.close(true);
				} catch (IOException e) {
					out.append(e).append('\n');
				}
			}
		}
	}

	private void command(Command c, String cg, Side own, Side other, StringBuilder out) throws RmError {
		TreeSet<String> names = new TreeSet<String>(own.members.keySet());
		if (c.has("-d")) {
			names.retainAll(java.util.Collections.singleton(c.opt("-d")));
			if (names.isEmpty()) {
				throw RmError.ex(c, 239, "EX_ENOGRP", "No such group [" + cg + ", " + c.opt("-d") + "]");
			}
		}
		List<Map<String, String>[]> pairs = new ArrayList<Map<String, String>[]>();
		for (String name : names) {
			int ldev = Integer.parseInt(own.members.get(name).get("LDEV#"));
			Map<String, String> partner = other.members.get(name);
			int pldev = partner == null ? -1 : Integer.parseInt(partner.get("LDEV#"));
			Map<String, String> a = own.s.row("pair", ldev);
			Map<String, String> b = pldev < 0 ? null : other.s.row("pair", pldev);
			if (a != null && (b == null || !String.valueOf(pldev).equals(a.get("PLDEV")))) {
				a = null;
			}
			settle(a, b);
			@SuppressWarnings("unchecked")
			Map<String, String>[] p = new Map[] {a, b, own.members.get(name), partner};
			pairs.add(p);
		}
		String n = c.name;
		if (n.equals("pairdisplay")) {
			display(c, cg, own, other, pairs, out);
		} else if (n.equals("paircreate")) {
			for (Map<String, String>[] p : pairs) {
				if (p[3] == null) {
					throw RmError.ex(c, 239, "EX_ENOGRP", "No such group [" + cg + "] on the partner");
				}
				if (own.s.row("ldev", p[2].get("LDEV#")) == null || other.s.row("ldev", p[3].get("LDEV#")) == null) {
					throw RmError.ssb(c, "2E10", "0001");
				}
				if (p[0] != null || own.s.row("pair", p[2].get("LDEV#")) != null
						|| other.s.row("pair", p[3].get("LDEV#")) != null) {
					throw RmError.ex(c, 236, "EX_CMDIOE", "Control command I/O error, or rejected (the volume is paired)");
				}
			}
			boolean ownIsP = c.has("-vl") || own.dg.equals(c.opt("-pvol"));
			String type = own.s != other.s ? (c.has("-jp") ? "UR" : "TC") : "SI";
			for (Map<String, String>[] p : pairs) {
				Map<String, String> a = own.s.put("pair", p[2].get("LDEV#"));
				Map<String, String> b = other.s.put("pair", p[3].get("LDEV#"));
				a.put("P/S", ownIsP ? "P-VOL" : "S-VOL");
				b.put("P/S", ownIsP ? "S-VOL" : "P-VOL");
				a.put("PSEQ", String.valueOf(other.s.serial));
				b.put("PSEQ", String.valueOf(own.s.serial));
				a.put("PLDEV", p[3].get("LDEV#"));
				b.put("PLDEV", p[2].get("LDEV#"));
				for (Map<String, String> r : new Map[] {a, b}) {
					r.put("TYPE", type);
					r.put("CG", cg);
					r.put("Fence", c.has("-f") ? c.opt("-f").toUpperCase() : c.has("-fg") ? c.opt("-fg").toUpperCase()
							: type.equals("UR") ? "ASYNC" : "NEVER");
					r.put("CTG", c.has("-m") && c.values("-m").size() > 1 ? c.values("-m").get(1)
							: c.has("-fg") && c.values("-fg").size() > 1 ? c.values("-fg").get(1) : "-");
					r.put("JID", r.get("P/S").equals("P-VOL") ? nvl(c.opt("-jp")) : nvl(c.opt("-js")));
					r.put("CM", "quick".equals(c.opt("-fq")) ? "Q" : "N");
				}
				copy(a, b, "COPY", c.has("-split") ? "PSUS" : "PAIR");
			}
		} else if (n.equals("pairsplit")) {
			for (Map<String, String>[] p : pairs) {
				if (p[0] == null) {
					continue;
				}
				if (c.has("-S")) {
					own.s.remove("pair", p[2].get("LDEV#"));
					other.s.remove("pair", p[3].get("LDEV#"));
					continue;
				}
				Map<String, String> pv = p[0].get("P/S").equals("P-VOL") ? p[0] : p[1];
				Map<String, String> sv = pv == p[0] ? p[1] : p[0];
				String status = c.has("-E") ? "PSUE" : "PSUS";
				pv.put("Status", status);
				sv.put("Status", c.has("-RS") ? "SSWS" : p[0].get("TYPE").equals("SI") ? status : "SSUS");
				pv.remove("next");
				sv.remove("next");
			}
		} else if (n.equals("pairresync")) {
			for (Map<String, String>[] p : pairs) {
				if (p[0] == null || !p[0].get("Status").matches("PSUS|PSUE|SSUS|SSWS")) {
					throw RmError.ex(c, 236, "EX_CMDIOE", "Control command I/O error, or rejected (pair status)");
				}
				if (c.has("-swaps") || c.has("-swapp")) {
					String ps = p[0].get("P/S");
					p[0].put("P/S", p[1].get("P/S"));
					p[1].put("P/S", ps);
				}
				copy(p[0], p[1], c.has("-restore") ? "RCPY" : "COPY", "PAIR");
			}
		} else if (n.equals("pairevtwait")) {
			String want = (c.has("-ss") ? c.opt("-ss") : c.need("-s")).toUpperCase();
			long deadline = System.currentTimeMillis() + 1000L * (c.has("-t") ? c.num("-t") : 0);
			for (Map<String, String>[] p : pairs) {
				Map<String, String> r = p[0] == null ? null : c.has("-ss") == p[0].get("P/S").equals("S-VOL") ? p[0] : p[1];
				String status = r == null ? "SMPL" : r.get("Status");
				if (!status.equals(want) && r != null && want.equals(r.get("next"))
						&& Long.parseLong(r.get("until")) <= deadline) {
					// reached when the copy ends: the command waits then, with the storage free
					pause = Math.max(pause, Long.parseLong(r.get("until")) - System.currentTimeMillis());
					status = want;
				}
				if (!status.equals(want)) {
					throw RmError.ex(c, 233, "EX_EVTIMO", "Event waiting timeout (status " + status + ")");
				}
			}
			out.append("pairevtwait : Wait status done.\n");
		} else if (n.equals("pairvolchk")) {
			Map<String, String> r = pairs.get(0)[0];
			out.append("pairvolchk : Volstat is ").append(r == null ? "SMPL" : r.get("P/S")).append(".[status = ")
					.append(r == null ? "SMPL" : r.get("Status")).append("]\n");
		} else {
			throw RmError.unknownCommand(c);
		}
	}

	private static void display(Command c, String cg, Side own, Side other, List<Map<String, String>[]> pairs,
			StringBuilder out) {
		boolean remote = c.has("-fc");
		out.append(remote ? "Group PairVol L/R Port# TID LU Seq# LDEV# P/S Status Fence % P-LDEV# M CTG CM JID AP EM"
				+ " E-Seq# E-LDEV# R/W QM\n" : "Group PairVol L/R Port# TID LU-M Seq# LDEV# P/S Status % P-LDEV# M CTG CM\n");
		for (Map<String, String>[] p : pairs) {
			String name = p[2].get("LDEV_NAME");
			line(out, remote, cg, name, "L", own.s.serial, p[2].get("LDEV#"), p[0]);
			if (p[3] != null) {
				line(out, remote, cg, name, "R", other.s.serial, p[3].get("LDEV#"), p[1]);
			}
		}
	}

	private static void line(StringBuilder out, boolean remote, String cg, String name, String lr, int serial,
			String ldev, Map<String, String> r) {
		String status = r == null ? "SMPL" : r.get("Status");
		String rate = r == null ? "-" : rate(r);
		String ps = r == null ? "SMPL" : r.get("P/S");
		String pldev = r == null ? "-" : r.get("PLDEV");
		if (!remote) {
			out.append(String.format("%s %s %s - - - %d %s %s %s %s %s - %s %s%n", cg, name, lr, serial, ldev,
					r == null ? "-" : ps, status, rate, pldev, r == null ? "-" : r.get("CTG"), r == null ? "-" : r.get("CM")));
			return;
		}
		// a simplex volume shows SMPL once, for P/S and Status
		out.append(String.format("%s %s %s - - - %d %s %s %s %s %s - %s %s %s - - - - %s -%s%n", cg, name, lr, serial,
				ldev, r == null ? "SMPL" : ps + " " + status, r == null ? "-" : r.get("Fence"), rate, pldev,
				r == null ? "-" : r.get("CTG"), r == null ? "-" : r.get("CM"), r == null ? "-" : r.get("JID"),
				r == null ? "-" : "S-VOL".equals(ps) && !"SSWS".equals(status) ? "R" : "W", r == null ? " -" : ""));
	}

	private static String rate(Map<String, String> r) {
		if (r.get("next") == null) {
			return "100";
		}
		long until = Long.parseLong(r.get("until"));
		long left = Math.max(0, until - System.currentTimeMillis());
		return String.valueOf(100 - left * 100 / (COPY_SECONDS * 1000) - 1);
	}

	/** Starts a copy of the pair: its status now, and the one that it leads to. */
	private static void copy(Map<String, String> a, Map<String, String> b, String status, String next) {
		String until = String.valueOf(System.currentTimeMillis() + COPY_SECONDS * 1000);
		for (Map<String, String> r : new Map[] {a, b}) {
			r.put("Status", status);
			r.put("next", "S-VOL".equals(r.get("P/S")) && !"SI".equals(r.get("TYPE")) && "PSUS".equals(next) ? "SSUS" : next);
			r.put("until", until);
		}
	}

	/** Ends a copy whose time is over. */
	private static void settle(Map<String, String> a, Map<String, String> b) {
		for (Map<String, String> r : new Map[] {a, b}) {
			if (r != null && r.get("next") != null && Long.parseLong(r.get("until")) <= System.currentTimeMillis()) {
				r.put("Status", r.remove("next"));
				r.remove("until");
			}
		}
	}

	/** The milliseconds that the command waits after it ran (pairevtwait on a copy that ends then). */
	static long pause;

	static void pause() {
		try {
			Thread.sleep(Math.max(0, pause));
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static String nvl(String value) {
		return value == null ? "-" : value;
	}
}
