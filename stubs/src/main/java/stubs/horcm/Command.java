/*
 * STAND-IN, not product code: part of the RAID Manager stand-in (see RaidManager). One command
 * line: its words (raidcom: verb and object; raidcfg: -a and -o), its options with their values,
 * the instance number (-IH<n>, -I<n> or HORCMINST) and the lines given on standard input.
 */
package stubs.horcm;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Command {

	private static final Pattern INSTANCE = Pattern.compile("-I(?:H|M|TC|SI)?(\\d+)");

	/** raidcom, raidcfg, raidqry, horcmstart or horcmshutdown. */
	public final String name;
	/** The leading words (raidcom: verb, object); "-login" and "-logout" count as a verb. */
	public final List<String> words = new ArrayList<String>();
	public final Map<String, List<String>> options = new LinkedHashMap<String, List<String>>();
	public Integer instance;
	public List<String> input = new ArrayList<String>();
	/** The serial number of the storage of the instance. */
	public int serial;
	/** The user of the command (HORCC_AUTH_UID), or null. */
	public String user;
	/** The folder of the horcm files of the instance (the REST server's). */
	public java.io.File confDir;

	public Command(String name, String[] args) {
		this.name = name;
		List<String> current = null;
		for (String arg : args) {
			Matcher m = INSTANCE.matcher(arg);
			if (m.matches()) {
				instance = Integer.valueOf(m.group(1));
				current = null;
			} else if (arg.length() > 1 && arg.charAt(0) == '-' && Character.isLetter(arg.charAt(1))) {
				if (options.isEmpty() && words.isEmpty() && (arg.equals("-login") || arg.equals("-logout"))) {
					words.add(arg);
					continue;
				}
				current = new ArrayList<String>();
				options.put(arg, current);
			} else if (current != null) {
				current.add(arg);
			} else {
				words.add(arg);
			}
		}
	}

	/** raidcom: the verb (get, add, ...); raidcfg: the action (-a). */
	public String verb() {
		return name.equals("raidcfg") ? opt("-a") : word(0);
	}

	/** raidcom: the object (ldev, pool, ...); raidcfg: the object (-o). */
	public String object() {
		return name.equals("raidcfg") ? opt("-o") : word(1);
	}

	public String word(int i) {
		return i < words.size() ? words.get(i) : null;
	}

	public boolean has(String option) {
		return options.containsKey(option);
	}

	/** @return the first value of the option, or null */
	public String opt(String option) {
		List<String> values = options.get(option);
		return values == null || values.isEmpty() ? null : values.get(0);
	}

	public List<String> values(String option) {
		List<String> values = options.get(option);
		return values == null ? new ArrayList<String>() : values;
	}

	/** @return the first value of a required option */
	public String need(String option) throws RmError {
		String value = opt(option);
		if (value == null) {
			throw RmError.invalidArgument(this, "missing " + option);
		}
		return value;
	}

	/** @return the first value of a required number option (decimal, or hex with 0x) */
	public long num(String option) throws RmError {
		return number(this, need(option));
	}

	public long num(String option, long defaultValue) throws RmError {
		return has(option) ? num(option) : defaultValue;
	}

	public static long number(Command c, String value) throws RmError {
		try {
			return value.startsWith("0x") ? Long.parseLong(value.substring(2), 16) : Long.parseLong(value);
		} catch (NumberFormatException e) {
			throw RmError.invalidArgument(c, "not a number: " + value);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(name);
		for (String w : words) {
			sb.append(' ').append(w);
		}
		for (Map.Entry<String, List<String>> e : options.entrySet()) {
			sb.append(' ').append(e.getKey());
			for (String v : e.getValue()) {
				sb.append(' ').append(v);
			}
		}
		return sb.toString();
	}
}
