package com.elbelio.hscs.focus.rip.fw.base;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * IP address rules of the REST server.
 */
public class IpAddressUtil {

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(IpAddressUtil.class);

	/** One IPv4 octet, 0 to 255, without leading zeros. */
	private static final String OCTET = "(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[1-9]?[0-9])";

	private static final Pattern IPV4_LITERAL = Pattern.compile(OCTET + "(\\." + OCTET + "){3}");

	/** Characters of an IPv6 literal (an embedded IPv4 part included), which never needs DNS. */
	private static final Pattern IPV6_CHARS = Pattern.compile("[0-9a-fA-F:.]+");

	/** Port used to choose the route toward a target; a UDP connect sends nothing. */
	private static final int ROUTE_PROBE_PORT = 443;

	/**
	 * Builds the host part of a URL: a literal IPv6 address is enclosed in brackets, for example
	 * "::1" becomes "[::1]"; IPv4 addresses and host names stay as they are.
	 *
	 * @param ip IP address or host name
	 * @return the host part of a URL
	 * @throws RipException when the address cannot be resolved
	 */
	public static String buildUrlIpAdress(String ip) throws RipException {
		try {
			// A literal is parsed locally; a host name is looked up through DNS, and an unknown
			// name lands in the catch below.
			InetAddress address = InetAddress.getByName(ip);
			// Only a literal contains a colon; a host name stays as it is even when it resolves to IPv6.
			if (address instanceof Inet6Address && ip.indexOf(':') >= 0) {
				return "[" + ip + "]";
			}
			return ip;
		} catch (UnknownHostException e) {
			LogMsg msg = RipMessage.get().REST_INVALID_FORMAT_IPADDRESS("ip", ip);
			throw new RipException(msg, e);
		}
	}

	/**
	 * Tells whether an address setting counts as not set: null, empty, unresolvable and loopback
	 * addresses all do, so that the caller resolves the address itself.
	 *
	 * @param ipAddress address setting
	 * @return true when the address must be resolved automatically
	 */
	public static boolean checkLoopbackAddress(String ipAddress) {
		// Empty text counts as not set without any lookup.
		if (StringUtils.isEmpty(ipAddress)) {
			return true;
		}
		try {
			// A host name is resolved through DNS here, so this call can block.
			return InetAddress.getByName(ipAddress).isLoopbackAddress();
		} catch (UnknownHostException e) {
			logger.debugFormat(ipAddress + " is incorrect. cause: " + ExceptionUtils.getFullStackTrace(e));
			return true;
		}
	}

	/**
	 * Resolves an address of this host: the first non-loopback address of the network
	 * interfaces, skipping scoped and IPv4-compatible IPv6 addresses; the IPv4 loopback address
	 * when there is none.
	 *
	 * @return an address of this host
	 */
	public static String resolveSelfIp() {
		String def = Inet4Address.getLoopbackAddress().getHostAddress();
		Enumeration<NetworkInterface> interfaces;
		try {
			interfaces = NetworkInterface.getNetworkInterfaces();
		} catch (SocketException e) {
			logger.debugFormat("IpAddress is default(" + def + "). cause: " + ExceptionUtils.getFullStackTrace(e));
			return def;
		}
		// NetworkInterface.getNetworkInterfaces may return null when the host has no interfaces.
		if (interfaces != null) {
			while (interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					if (address instanceof Inet6Address) {
						Inet6Address inet6 = (Inet6Address) address;
						// Skips zoned IPv6 addresses (scope id not 0, such as link-local ones
						// bound to an interface) and IPv4-compatible ::a.b.c.d forms.
						if (inet6.getScopeId() != 0 || inet6.isIPv4CompatibleAddress()) {
							continue;
						}
					}
					// The first usable address in interface order wins, IPv4 or IPv6; the order of
					// the interfaces decides which.
					if (!address.isLoopbackAddress()) {
						return address.getHostAddress();
					}
				}
			}
		}
		logger.debugFormat("IpAddress is default(" + def + "). cause: Not found.");
		return def;
	}

	/**
	 * Resolves the address of this host on the route toward a target, that is the address the
	 * target sees as source. Falls back to {@link #resolveSelfIp()} when there is no route.
	 *
	 * @param targetIp address of the target
	 * @return an address of this host
	 */
	public static String resolveSelfIpCommunicateWithTarget(String targetIp) {
		if (StringUtils.isEmpty(targetIp)) {
			return resolveSelfIp();
		}
		// A UDP connect only picks the route and local address; no packet leaves the host. The
		// socket is closed on every path.
		try (DatagramSocket socket = new DatagramSocket()) {
			// An unresolvable target raises UnknownHostException, an IOException, and so falls
			// back like a missing route.
			socket.connect(InetAddress.getByName(targetIp), ROUTE_PROBE_PORT);
			InetAddress local = socket.getLocalAddress();
			// An unbound socket can report the wildcard address, which is no use to the target.
			if (local == null || local.isAnyLocalAddress()) {
				return resolveSelfIp();
			}
			String address = local.getHostAddress();
			// A scope suffix ("%eth0") is not part of the address that others use.
			int scope = address.indexOf('%');
			return scope < 0 ? address : address.substring(0, scope);
		} catch (IOException e) {
			logger.debugFormat("No route to " + targetIp + ". cause: " + ExceptionUtils.getFullStackTrace(e));
			return resolveSelfIp();
		}
	}

	/**
	 * Tells whether a host (a Host header value or a client address, with or without a port)
	 * is this host: a loopback address or an address of one of its interfaces.
	 *
	 * @param host host, e.g. "localhost:23451", "[::1]:443" or "192.0.2.1"
	 * @return true for this host; false for another or an unresolvable one
	 */
	public static boolean isLocalHost(String host) {
		if (StringUtils.isBlank(host)) {
			return false;
		}
		String name = host.trim();
		// "[::1]:443" gives "::1"; a bracket that is never closed is not a host.
		if (name.startsWith("[")) {
			int end = name.indexOf(']');
			if (end < 0) {
				return false;
			}
			name = name.substring(1, end);
		} else if (name.indexOf(':') == name.lastIndexOf(':') && name.indexOf(':') >= 0) {
			// One colon only: "host:port". Several colons are a bare IPv6 literal.
			name = name.substring(0, name.indexOf(':'));
		}
		try {
			InetAddress address = InetAddress.getByName(name);
			// A resolved address is local when it is loopback or bound to one of this host's
			// interfaces; a name goes through DNS first.
			return address.isLoopbackAddress() || NetworkInterface.getByInetAddress(address) != null;
		} catch (UnknownHostException | SocketException e) {
			return false;
		}
	}

	/**
	 * Tells whether a text is a dotted-decimal IPv4 literal such as "192.0.2.1".
	 *
	 * @param address text to check
	 * @return true for an IPv4 literal
	 */
	public static boolean isIPv4LiteralAddress(String address) {
		return address != null && IPV4_LITERAL.matcher(address).matches();
	}

	/**
	 * Tells whether a text is an IPv6 literal such as "2001:db8::1" (without brackets or zone).
	 *
	 * @param address text to check
	 * @return true for an IPv6 literal
	 */
	public static boolean isIPv6LiteralAddress(String address) {
		// The colon is required so that an IPv4 literal, which also fits these characters, is not
		// taken for IPv6; brackets and "%zone" fail the character check.
		if (address == null || address.indexOf(':') < 0 || !IPV6_CHARS.matcher(address).matches()) {
			return false;
		}
		try {
			// Only hex digits, colons and dots reach here, so this parses the literal and never
			// asks DNS.
			InetAddress.getByName(address);
			return true;
		} catch (UnknownHostException e) {
			return false;
		}
	}

	/**
	 * Tells whether a text is an IPv4 or an IPv6 literal.
	 *
	 * @param address text to check
	 * @return true for an IP literal
	 */
	public static boolean isValidIpv4ORIpv6LiteralAddress(String address) {
		return isIPv4LiteralAddress(address) || isIPv6LiteralAddress(address);
	}

	/**
	 * Tells whether an IPv4 literal may be given as the address of a remote host: the
	 * unspecified address (0.0.0.0), loopback (127.0.0.0/8), multicast (224.0.0.0/4) and the
	 * broadcast address (255.255.255.255) may not.
	 *
	 * @param address IPv4 literal
	 * @return true when the address is allowed
	 */
	public static boolean isAllowedIpv4IpAddress(String address) {
		if (!isIPv4LiteralAddress(address)) {
			return false;
		}
		InetAddress inet = parseLiteral(address);
		// A text comparison is enough for broadcast because the literal check admits only one
		// spelling of 255.255.255.255.
		return inet != null && isAllowed(inet) && !"255.255.255.255".equals(address);
	}

	/**
	 * Tells whether an IPv6 literal may be given as the address of a remote host: the
	 * unspecified address (::), loopback (::1) and multicast (ff00::/8) may not.
	 *
	 * @param address IPv6 literal
	 * @return true when the address is allowed
	 */
	public static boolean isAllowedIpv6IpAddress(String address) {
		if (!isIPv6LiteralAddress(address)) {
			return false;
		}
		InetAddress inet = parseLiteral(address);
		return inet != null && isAllowed(inet);
	}

	private static boolean isAllowed(InetAddress inet) {
		// Shared by both families; the IPv4-only broadcast rule stays with the caller.
		return !(inet.isAnyLocalAddress() || inet.isLoopbackAddress() || inet.isMulticastAddress());
	}

	/** Parses a literal already checked by isIPv4LiteralAddress or isIPv6LiteralAddress. */
	private static InetAddress parseLiteral(String address) {
		try {
			return InetAddress.getByName(address);
		} catch (UnknownHostException e) {
			// Both callers treat null as not allowed.
			return null;
		}
	}
}
