package com.elbelio.hscs.focus.rip.fw.db.ctrl;

import java.io.File;

/**
 * Database settings of the REST server, read from its properties at start.
 */
public class DatabaseEnv {

	/** Directory of the database files */
	private File dir;
	/** Type of database ("sqlite") */
	private String dbType;
	/** Whether the schema is migrated even when its version is unknown */
	private boolean forceMigration;
	/** User name to login the database */
	private String user;
	/** Password to login the database */
	private String password;
	/** Options of the database */
	private String options;
	/** Settings of the multi-stage (search) database */
	private MultiStageDbEnv multiStageDbEnv = new MultiStageDbEnv();

	/**
	 * Null until setDir is called.
	 */
	public File getDir() {
		return dir;
	}

	public void setDir(File dir) {
		this.dir = dir;
	}

	public void setDbType(String dbType) {
		this.dbType = dbType;
	}

	public boolean needsForceMigration() {
		return forceMigration;
	}

	public void setForceMigration(boolean forceMigration) {
		this.forceMigration = forceMigration;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setOptions(String options) {
		this.options = options;
	}

	/**
	 * Never null: it is made with the environment and has no setter, so callers change the same
	 * instance each time.
	 */
	public MultiStageDbEnv getMultiStageDbEnv() {
		return multiStageDbEnv;
	}

	/**
	 * Settings of the database that is written in stages (the search database).
	 */
	public static class MultiStageDbEnv {
		/** Rows written or deleted between two commits of a batch */
		private int commitEveryCount = 1000;

		/**
		 * 1000 unless changed; this class has no setter for it.
		 */
		public int getCommitEveryCount() {
			return commitEveryCount;
		}
	}
}
