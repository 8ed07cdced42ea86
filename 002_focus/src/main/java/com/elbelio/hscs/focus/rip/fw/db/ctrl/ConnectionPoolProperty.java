package com.elbelio.hscs.focus.rip.fw.db.ctrl;

/**
 * Settings of the c3p0 connection pool of a database beyond the fixed ones that SQLiteDatabase
 * sets.
 */
public class ConnectionPoolProperty {

	/** c3p0's own default number of helper threads. */
	private static final int DEFAULT_NUM_HELPER_THREADS = 3;

	/** Number of helper threads of the pool (c3p0 numHelperThreads). */
	private int numHelperThreads = DEFAULT_NUM_HELPER_THREADS;

	public int getNumHelperThreads() {
		return numHelperThreads;
	}

	/**
	 * Not checked: any int, including zero or a negative value, is stored as given.
	 */
	public void setNumHelperThreads(int numHelperThreads) {
		this.numHelperThreads = numHelperThreads;
	}
}
