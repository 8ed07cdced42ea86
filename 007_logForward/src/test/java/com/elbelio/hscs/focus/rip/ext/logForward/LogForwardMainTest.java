/*
 * Runs LogForwardMain on a daemon thread, sends it one record over loopback, and checks that the
 * receive loop is still alive afterwards.
 */
package com.elbelio.hscs.focus.rip.ext.logForward;

import static org.junit.Assert.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class LogForwardMainTest {

	@Test
	public void aRecordThatTheParserCantTakeLeavesTheReceiveLoopRunning() throws Exception {
		// SN_DataPath names a fresh temporary directory, which is used as the data folder.
		System.setProperty("SN_DataPath", Files.createTempDirectory("logforward").toString());
		int port;
		// Binding a socket to any port and then closing it yields a port that was free, which the
		// forwarder then binds.
		try (DatagramSocket free = new DatagramSocket()) {
			port = free.getLocalPort();
		}
		// Model 0 and format 1 select HM800 with RFC3164, matching the header form of the record
		// sent below.
		final String[] args = {"0", "1", String.valueOf(port)};
		Thread loop = new Thread(() -> {
			try {
				LogForwardMain.main(args);
			} catch (Exception e) {
				// the loop ended
			}
		});
		loop.setDaemon(true);
		loop.start();
		// The sleeps give the loop time to bind its port and then to handle the record.
		Thread.sleep(1000);
		byte[] record = ("<134> Dec 12 13:05:01 svp01 Storage: CELFSS,1.1,100,x,2026-12-12T13:05:01,RMI,CTL1,"
				+ "Maintenance,Normal end,uid=admin,HM800-410001,-,LDEV,-,-,-,from=127.0.0.1,-,-,-,5001,BasicLog,AP=SN,-,"
				+ "42,ConfigurationChange,CreateLdev").getBytes(StandardCharsets.US_ASCII);
		try (DatagramSocket socket = new DatagramSocket()) {
			socket.send(new DatagramPacket(record, record.length, InetAddress.getLoopbackAddress(), port));
		}
		Thread.sleep(1000);
		assertTrue(loop.isAlive());
	}
}
