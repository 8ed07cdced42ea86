/*
 * Tells whether an IP address is assigned to one of this machine's network interfaces.
 */
package lanvivan.manage.server.dataimpl.com.util;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;

/**
 * SVP自身の資源(ネットワークアドレス)へのアクセスです。
 */
public class ResourceAccessor {

	private ResourceAccessor() {
	}

	/**
	 * 指定アドレスがこのSVPのネットワークインタフェースに設定されているかを判定します。
	 * @param addr IPアドレス(数値表記)
	 * @return true:このSVPのアドレス
	 */
	public static boolean isSpecifiedIPAddress(String addr) {
		try {
			// getByName does no lookup for a numeric literal, and getByInetAddress returns null
			// when no interface carries the address. A resolution failure or an interface query
			// failure also counts as false.
			return NetworkInterface.getByInetAddress(InetAddress.getByName(addr)) != null;
		} catch (SocketException e) {
			return false;
		} catch (java.net.UnknownHostException e) {
			return false;
		}
	}
}
