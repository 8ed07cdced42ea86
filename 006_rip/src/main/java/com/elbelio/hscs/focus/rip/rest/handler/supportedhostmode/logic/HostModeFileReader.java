package com.elbelio.hscs.focus.rip.rest.handler.supportedhostmode.logic;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a host mode or host mode option file of the storage's config directory. Each entry is one
 * line "number,text" (the number in decimal, or in hexadecimal with a leading "0x"); blank lines
 * and lines starting with '#' are skipped. A line that does not have this form fails the read.
 */
abstract class HostModeFileReader<T> {

	private final String path;

	private final String encoding;

	HostModeFileReader(String path, String encoding) {
		this.path = path;
		this.encoding = encoding;
	}

	/**
	 * @return one entry a line, in the order of the file
	 * @throws IOException when the file can't be read or holds a malformed line
	 */
	List<T> read() throws IOException {
		List<T> entries = new ArrayList<T>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path),
				encoding == null ? "UTF-8" : encoding))) {
			String line;
			int lineNumber = 0;
			while ((line = reader.readLine()) != null) {
				// Counted before skipping, so messages give the line as it is numbered in the
				// file, starting at 1.
				lineNumber++;
				String trimmed = line.trim();
				if (trimmed.isEmpty() || trimmed.startsWith("#")) {
					continue;
				}
				// Only the first comma splits. "3,a,b" gives number 3 and text "a,b".
				int comma = trimmed.indexOf(',');
				if (comma < 0) {
					throw new IOException("Malformed line " + lineNumber + " of " + path);
				}
				String number = trimmed.substring(0, comma).trim();
				try {
					// The "0x" prefix is case-insensitive: "0x1F" and "0X1f" both give 31. An
					// empty number such as ",text" fails as malformed.
					Integer value = number.toLowerCase().startsWith("0x")
							? Integer.valueOf(number.substring(2), 16) : Integer.valueOf(number);
					// The text is trimmed and may be empty: "5," gives number 5 and text "".
					entries.add(newEntry(value, trimmed.substring(comma + 1).trim()));
				} catch (NumberFormatException e) {
					throw new IOException("Malformed number at line " + lineNumber + " of " + path, e);
				}
			}
		}
		return entries;
	}

	/**
	 * @param number number of the entry
	 * @param text text of the entry
	 * @return the entry
	 */
	abstract T newEntry(Integer number, String text);
}
