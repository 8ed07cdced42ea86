package com.elbelio.hscs.focus.rip.fw.base;

import java.io.File;

/**
 * Settings that the server takes from the Java runtime.
 */
public class SystemEnvironment {

	/** Temporary directory of the system (java.io.tmpdir) */
	private File systemTmpDir;

	public File getSystemTmpDir() {
		return systemTmpDir;
	}

	/**
	 * Stays null until set; nothing here reads java.io.tmpdir itself.
	 */
	public void setSystemTmpDir(File systemTmpDir) {
		this.systemTmpDir = systemTmpDir;
	}
}
