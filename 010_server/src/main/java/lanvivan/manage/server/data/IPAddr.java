/*
 * Immutable pair of an address kind and address text; isCorrect checks that the text is a numeric
 * address of that kind.
 */
package lanvivan.manage.server.data;

import java.net.InetAddress;

/**
 * IPアドレス(種別とアドレス文字列)です。
 */
public class IPAddr {

	/** 種別: IPv4 */
	public static final short KIND_IPV4 = 0;
	/** 種別: IPv6 */
	public static final short KIND_IPV6 = 1;

	private final short kind;

	private final String addr;

	/**
	 * @param kind 種別(0:IPv4, 1:IPv6)
	 * @param addr アドレス文字列
	 */
	public IPAddr(short kind, String addr) {
		this.kind = kind;
		this.addr = addr;
	}

	public short getKind() {
		return kind;
	}

	public String getAddr() {
		return addr;
	}

	/**
	 * 種別どおりの数値表記のアドレスかを判定します(名前解決はしません)。
	 * @return true:正しい
	 */
	public boolean isCorrect() {
		if (addr == null || addr.length() == 0) {
			return false;
		}
		if (kind == KIND_IPV4) {
			if (!addr.matches("\\d{1,3}(\\.\\d{1,3}){3}")) {
				return false;
			}
			for (String part : addr.split("\\.")) {
				if (Integer.parseInt(part) > 255) {
					return false;
				}
			}
			return true;
		}
		// Any kind other than 0 is treated as IPv6: the text must contain a colon and only hex
		// digits, colons and dots before InetAddress.getByName parses it, and any exception gives
		// false.
		if (!addr.matches("[0-9A-Fa-f:.]+") || addr.indexOf(':') < 0) {
			return false;
		}
		try {
			InetAddress.getByName(addr);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
