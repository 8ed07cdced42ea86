package com.elbelio.hscs.focus.rip.dmn.base;

import com.elbelio.hscs.focus.rip.fw.ext.cli.ICliLineParser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the output of Windows' ipconfig on the SVP and keeps the first usable IPv4 address and the
 * first usable IPv6 address of the adapters, in English or Japanese output alike. Loopback and
 * link-local addresses (169.254.x.x, fe80::) are skipped, since the REST server can't be reached
 * at them from outside.
 */
public class SvpIpConfigParser implements ICliLineParser {

	/** "   IPv4 Address. . . . . . . . . . . : 192.168.0.10(Preferred)" */
	private static final Pattern ENTRY = Pattern.compile("^\\s*([^:]*?)[\\s.]*:\\s*(\\S.*)$");

	/**
	 * Only the first two octets are captured, since those are all isUsableIpv4 checks.
	 */
	private static final Pattern IPV4 = Pattern.compile("^(\\d{1,3})\\.(\\d{1,3})\\.\\d{1,3}\\.\\d{1,3}$");

	private String ipv4Address;

	private String ipv6Address;

	@Override
	public void handle(String line, int lineNumber) {
		// The label stops at the first colon, so an IPv6 value keeps all its own colons. The
		// trailing dots and spaces of the label are left out of group 1.
		Matcher m = ENTRY.matcher(line);
		if (!m.matches()) {
			return;
		}
		String label = m.group(1);
		String value = stripSuffix(m.group(2).trim());
		// Link-local and temporary IPv6 labels also land here. isUsableIpv6 drops the fe80 ones.
		if (label.contains("IPv6")) {
			// Keeps the first usable address; later lines and adapters never replace it.
			if (ipv6Address == null && isUsableIpv6(value)) {
				ipv6Address = value;
			}
		} else if (label.contains("IPv4") || label.contains("IP Address") || label.contains("IP アドレス")) {
			if (ipv4Address == null && isUsableIpv4(value)) {
				ipv4Address = value;
			}
		}
	}

	/**
	 * @return the first usable IPv4 address, or null when there is none
	 */
	public String getIpv4Address() {
		return ipv4Address;
	}

	/**
	 * @return the first usable IPv6 address, or null when there is none
	 */
	public String getIpv6Address() {
		return ipv6Address;
	}

	/** Cuts "(Preferred)" or "(優先)" and the zone index ("%11") off an address. */
	private static String stripSuffix(String value) {
		// The parenthesised note is cut first, then the zone index, so a value carrying both ends
		// up as the bare address.
		int paren = value.indexOf('(');
		if (paren >= 0) {
			value = value.substring(0, paren);
		}
		int zone = value.indexOf('%');
		if (zone >= 0) {
			value = value.substring(0, zone);
		}
		return value.trim();
	}

	private static boolean isUsableIpv4(String value) {
		Matcher m = IPV4.matcher(value);
		if (!m.matches()) {
			return false;
		}
		int first = Integer.parseInt(m.group(1));
		int second = Integer.parseInt(m.group(2));
		// Rejects 0.x and 127.x here; 169.254.x.x is rejected on the next line.
		if (first == 127 || first == 0) {
			return false;
		}
		return !(first == 169 && second == 254);
	}

	private static boolean isUsableIpv6(String value) {
		// A value without a colon can't be IPv6.
		if (value.indexOf(':') < 0) {
			return false;
		}
		// Lower-cased so "FE80:" is skipped too.
		String lower = value.toLowerCase();
		return !lower.startsWith("fe80:") && !"::1".equals(lower);
	}
}
