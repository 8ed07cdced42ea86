/*
 * Hands out UDP ports from a fixed range on a given address and remembers when each was handed
 * out, so the same port is not handed out again for 30 minutes unless it is released. reservePort
 * probes each candidate by binding a DatagramSocket, which the try closes at once, so a port that
 * is bound elsewhere is skipped; -1 means no port was free.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch;

import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class PortReserver {

	private static final long RESERVER_EXPIRE_TIME = 1800000L;

	/**
	 * Each reserver keeps its own range.
	 */
	private int startPort;

	private int endPort;

	private Map<Integer, Long> reservedPort = new HashMap<>();

	public PortReserver(int start, int end) {
		// Out-of-range bounds fall back to 0 and 65535, and swapped bounds are reordered, so new
		// PortReserver(9000, 8000) scans 8000 to 9000.
		startPort = start >= 0 && 65535 >= start ? start : 0;
		endPort = end >= 0 && 65535 >= end ? end : 65535;
		if (startPort > endPort) {
			int tmp = startPort;
			startPort = endPort;
			endPort = tmp;
		}
	}

	synchronized public int reservePort(String restIp) {
		long current = System.currentTimeMillis();

		for (int i = startPort; i <= endPort; i++) {
			Long resrevedTime = reservedPort.get(i);

			if (resrevedTime == null
				|| current >= resrevedTime + RESERVER_EXPIRE_TIME) {

				InetSocketAddress address = new InetSocketAddress(restIp, i);

				try (DatagramSocket datagramSocket = new DatagramSocket(
					address);) {
					reservedPort.put(i, current);
					return i;
				} catch (SocketException se) {
					// ポートバインドに失敗
				}
			}
		}
		return -1;
	}

	synchronized public void releasePorts(Collection<Integer> ports) {
		for (Integer port : ports) {
			releasePort(port);
		}
	}

	synchronized public void releasePort(int port) {
		reservedPort.remove(port);
	}
}
