/*
 * Splits file bytes into a 4-byte kind and a 16-byte address for each of two GUMs. The parts are
 * copied out at construction, so later changes to the input array do not reach them.
 */
package lanvivan.manage.server.data;

import java.util.Arrays;

/**
 * GumIPaddress.dat の内容です。<br />
 * GUMごとに IP種別 4バイト(最終バイトが0ならIPv6)、IPアドレス 16バイト(IPv4は先頭4バイト)が
 * GUM1、GUM2の順に並びます(計40バイト)。
 */
public class GUMIPAddressInfo {

	/** 1GUM分のバイト数 */
	private static final int GUM_SIZE = 20;

	private final byte[] gum1Kind;
	private final byte[] gum1Addr;
	private final byte[] gum2Kind;
	private final byte[] gum2Addr;

	/**
	 * @param data ファイルの内容
	 * @throws IllegalArgumentException 長さが足りない場合
	 */
	public GUMIPAddressInfo(byte[] data) {
		// At least 40 bytes are required; any bytes past offset 40 are ignored.
		if (data == null || data.length < GUM_SIZE * 2) {
			throw new IllegalArgumentException("GumIPaddress.dat is too short");
		}
		gum1Kind = Arrays.copyOfRange(data, 0, 4);
		gum1Addr = Arrays.copyOfRange(data, 4, GUM_SIZE);
		// The second GUM starts at offset 20: its kind is bytes 20-23 and its address bytes 24-39.
		gum2Kind = Arrays.copyOfRange(data, GUM_SIZE, GUM_SIZE + 4);
		gum2Addr = Arrays.copyOfRange(data, GUM_SIZE + 4, GUM_SIZE * 2);
	}

	public byte[] getGUM1_IPKind() {
		return gum1Kind;
	}

	public byte[] getGUM1_IPAddress() {
		return gum1Addr;
	}

	public byte[] getGUM2_IPKind() {
		return gum2Kind;
	}

	public byte[] getGUM2_IPAddress() {
		return gum2Addr;
	}
}
