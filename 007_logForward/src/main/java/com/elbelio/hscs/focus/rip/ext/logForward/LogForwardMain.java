package com.elbelio.hscs.focus.rip.ext.logForward;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Starts the syslog forwarder: takes the syslog messages that arrive on a UDP port and hands each to
 * LogForwardManager, which parses, queues and sends them to the REST server.
 * Arguments: MODEL (0 HM800, 1 RAID800) FORMAT (0 RFC5424, 1 RFC3164) [UDP port, default 514].
 * The system property SN_DataPath names the SVP's data folder.
 */
public class LogForwardMain {

	public static void main(final String[] args) throws IOException {
		// A missing or non-numeric argument throws here and ends main.
		final int model = Integer.parseInt(args[0]);
		final int format = Integer.parseInt(args[1]);
		final int udpPort = args.length > 2 ? Integer.parseInt(args[2]) : 514;

		final LogForwardManager manager = LogForwardManager.getInstance();
		manager.init(model, format);

		// The buffer is as long as a UDP datagram can be, so no message is cut.
		final byte[] buffer = new byte[65535];
		try (DatagramSocket socket = new DatagramSocket(udpPort)) {
			while (true) {
				// A new packet per receive restores the full buffer length, which the previous
				// receive shrank to its message's length.
				final DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				socket.receive(packet);
				// The next receive overwrites the buffer, so the message is copied out first.
				final byte[] record = Arrays.copyOf(packet.getData(), packet.getLength());
				// Only RuntimeException is caught. An IOException from receive ends the loop and
				// closes the socket.
				try {
					manager.addSyslogQueue(record);
				} catch (final RuntimeException e) {
					// a record that the parser can't take is logged, and the loop goes on
					LogForwardManager.getLogger().info("LogForwardMain", "main", "trace",
							"parse failed. record = " + new String(record, StandardCharsets.US_ASCII), e);
				}
			}
		}
	}
}
