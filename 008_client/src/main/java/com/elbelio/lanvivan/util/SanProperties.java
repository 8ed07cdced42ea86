/*
 * Loads a properties file's keys and values at construction, so each instance is a ready
 * Properties map.
 */
package com.elbelio.lanvivan.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Settings read from a properties file.
 */
public class SanProperties extends Properties {

	private static final long serialVersionUID = 1L;

	public SanProperties(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			load(in);
		} finally {
			// Runs even when load throws, so the file handle is still released.
			in.close();
		}
	}

}
