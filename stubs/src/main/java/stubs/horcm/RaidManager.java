/*
 * STAND-IN, not product code: a plain replacement for RAID Manager (CCI), the command-line
 * software on the storage's host that the REST server runs from /HORCM/usr/bin (stubs/horcm is
 * linked there; its usr/bin scripts run this class with the command's name first). It answers
 * horcmstart.sh/horcmshutdown.sh (an instance per HORCM_CONF, its storage found by serial(), kept in
 * a file in the instance's log
 * folder, HORCM_LOG's parent, while the process that started it lives), raidqry -l, and the
 * raidcom/raidcfg commands that the handlers of HANDLERS take, on the state of the instance's
 * storage (Storage: by serial number, beside the REST server's horcm files). Output and errors are
 * in the forms that the REST server's parsers and RaidManagerCli read.
 */
package stubs.horcm;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RaidManager {

	/** The areas; to add commands, add a Handler here. */
	static final List<Handler> HANDLERS = Arrays.<Handler>asList(
			new Common(), new Ldevs(), new Pools(), new ParityGroups(), new Hosts(), new SvpObjects());

	private static final Pattern CMD_DEVICE = Pattern.compile("\\\\\\.\\\\CMD-(\\d+)");
	private static final Pattern IP_CMD_DEVICE = Pattern.compile("IPCMD-([^\\s]+)-(\\d+)");
	private static final String RUN_FILE = "horcm-stand-in.run";

	private RaidManager() {
	}

	public static void main(String[] args) throws IOException {
		String name = args[0].replaceFirst("\\.sh$", "");
		Command c = new Command(name, Arrays.copyOfRange(args, 1, args.length));
		if (c.words.contains("-login") || name.equals("raidcfg") || name.equals("raidcom")) {
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			if (c.words.contains("-login") || c.has("-secret")) {
				for (String line; (line = in.readLine()) != null; ) {
					c.input.add(line.trim());
				}
			}
		}
		StringBuilder out = new StringBuilder();
		int code = run(c, System.getenv(), out);
		PrintStream ps = new PrintStream(new FileOutputStream(java.io.FileDescriptor.out), true, "UTF-8");
		ps.print(out);
		ps.flush();
		System.exit(code);
	}

	/** Runs the command; returns its exit code. */
	static int run(Command c, Map<String, String> env, StringBuilder out) {
		try {
			String inst = c.instance != null ? c.instance.toString() : env.get("HORCMINST");
			File instDir = env.get("HORCM_LOG") == null ? null : new File(env.get("HORCM_LOG")).getParentFile();
			if (c.name.equals("horcmstart")) {
				return start(inst, env.get("HORCM_CONF"), instDir, out);
			}
			if (c.name.equals("horcmshutdown")) {
				return shutdown(inst, instDir, out);
			}
			Properties run = running(instDir);
			if (run == null) {
				throw RmError.ex(c, 251, "EX_ATTHOR", "Can't be attached to HORC manager (instance " + inst + ")");
			}
			c.serial = Integer.parseInt(run.getProperty("serial"));
			c.user = env.get("HORCC_AUTH_UID");
			c.confDir = new File(run.getProperty("conf")).getParentFile();
			File dir = new File(c.confDir, "raidcom-stand-in");
			Storage s = Storage.open(dir, c.serial);
			try {
				if (s.isNew()) {
					for (Handler h : HANDLERS) {
						h.seed(s);
					}
				}
				if (c.name.equals("raidqry")) {
					Map<String, String> sys = s.row("system", 0);
					out.append("No  Group    Hostname     HORCM_ver   Uid   Serial#   Micro_ver     Cache(MB)\n");
					out.append(String.format(" 1   ---     %-12s %-11s %3s   %-8d  %-13s %s%n", "localhost",
							"01-60-03/00", "0", c.serial, sys.get("Micro_ver"), sys.get("Cache(MB)")));
				} else {
					handler(c).run(c, s, out);
				}
			} finally {
				s.close(true);
			}
			return 0;
		} catch (RmError e) {
			out.append(e.getMessage()).append('\n');
			return e.exitCode;
		} catch (IOException e) {
			out.append(c.name).append(": [EX_ENOMEM] ").append(e).append('\n');
			return 255;
		}
	}

	private static Handler handler(Command c) throws RmError {
		for (Handler h : HANDLERS) {
			if (h.takes(c)) {
				return h;
			}
		}
		throw RmError.unknownCommand(c);
	}

	/** @return the settings of the running instance of that folder, or null */
	private static Properties running(File instDir) throws IOException {
		if (instDir == null || !new File(instDir, RUN_FILE).isFile()) {
			return null;
		}
		Properties p = new Properties();
		FileInputStream in = new FileInputStream(new File(instDir, RUN_FILE));
		try {
			p.load(in);
		} finally {
			in.close();
		}
		String owner = p.getProperty("owner");
		return owner == null || new File("/proc/" + owner).exists() ? p : null;
	}

	private static int start(String inst, String conf, File instDir, StringBuilder out) throws IOException {
		out.append("starting HORCM inst ").append(inst).append('\n');
		if (conf == null || !new File(conf).isFile() || instDir == null) {
			out.append("horcmstart.sh : HORCM_CONF (").append(conf).append(") is not found\n");
			return 2;
		}
		if (running(instDir) != null) {
			out.append("horcmstart.sh : HORCM inst ").append(inst).append(" has already been running\n");
			return 1;
		}
		String serial = serial(new File(conf));
		if (serial == null) {
			out.append("horcmstart.sh : no storage answers at the command device of ").append(conf).append('\n');
			return 2;
		}
		Properties p = new Properties();
		p.setProperty("conf", new File(conf).getAbsolutePath());
		p.setProperty("serial", serial);
		String owner = System.getProperty("horcm.owner");
		if (owner != null) {
			p.setProperty("owner", owner);
		}
		if (!instDir.isDirectory() && !instDir.mkdirs()) {
			throw new IOException("can't make " + instDir);
		}
		OutputStream o = new FileOutputStream(new File(instDir, RUN_FILE));
		try {
			p.store(o, "RAID Manager stand-in: instance " + inst);
		} finally {
			o.close();
		}
		out.append("HORCM inst ").append(inst).append(" starts successfully.\n");
		return 0;
	}

	/**
	 * The serial number of the storage of the instance: from an in-band command device
	 * (\\.\CMD-<serial>), or, for a command device over IP (\\.\IPCMD-<ip>-<port>), the storage
	 * unit of the SVP whose dkc.properties gives that MP address (SVP_HOME is five folders above
	 * the REST server's horcm files).
	 */
	static String serial(File conf) throws IOException {
		String text = new String(java.nio.file.Files.readAllBytes(conf.toPath()), "UTF-8");
		Matcher m = CMD_DEVICE.matcher(text);
		if (m.find()) {
			return m.group(1);
		}
		m = IP_CMD_DEVICE.matcher(text);
		File svpHome = conf.getAbsoluteFile().getParentFile();
		for (int i = 0; i < 5 && svpHome != null; i++) {
			svpHome = svpHome.getParentFile();
		}
		File[] units = svpHome == null ? null : new File(svpHome, "wk").listFiles();
		if (!m.find() || units == null) {
			return null;
		}
		for (File unit : units) {
			File dkc = new File(unit, "dkc.properties");
			if (dkc.isFile()) {
				Properties p = new Properties();
				FileInputStream in = new FileInputStream(dkc);
				try {
					p.load(in);
				} finally {
					in.close();
				}
				if (m.group(1).equals(p.getProperty("com.elbelio.lanvivan.addr.mpc"))) {
					return p.getProperty("com.elbelio.lanvivan.storage.serialnumber");
				}
			}
		}
		return null;
	}

	private static int shutdown(String inst, File instDir, StringBuilder out) {
		out.append("inst ").append(inst).append(":\n");
		if (instDir == null || !new File(instDir, RUN_FILE).delete()) {
			out.append("horcmshutdown.sh : HORCM inst ").append(inst).append(" is not running\n");
			return 1;
		}
		out.append("horcmshutdown inst ").append(inst).append(" !!!\n");
		return 0;
	}
}
