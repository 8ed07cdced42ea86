/*
 * Runs the port-lookup command from PropertyReader with the argument MAPPWebServerHttps and reads
 * its merged stdout and stderr as ASCII lines. It returns the first line made only of digits or
 * exactly -1, e.g. "8443" gives 8443.
 */
package com.elbelio.hscs.focus.rip.ext.logForward.settings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PortSettingReader {
	public static int getPortNum() {
		final String commandPath = PropertyReader.getMappPortNoCommandPath().toString();
		int port = -1;

		final ProcessBuilder processBuilder = new ProcessBuilder(commandPath, "MAPPWebServerHttps");
		processBuilder.redirectErrorStream(true);

		Process process = null;
		try {
			process = processBuilder.start();
		} catch (final IOException e) {
			return -1;
		}
		final InputStream inputStream = process.getInputStream();

		try (BufferedReader bufferdReader = new BufferedReader(new InputStreamReader(inputStream, "ASCII"))) {
			String line = bufferdReader.readLine();
			while (line != null) {
				// Other lines are echoed to standard output. A failure to start or read, a number
				// too large for int, or no matching line all yield -1.
				if (line.matches("([0-9]+|-1)")) {
					port = Integer.parseInt(line);
					break;
				} else {
					System.out.println(line);
				}
				line = bufferdReader.readLine();
			}
		} catch (final Exception e) {
			return -1;
		}
		return port;
	}
}
