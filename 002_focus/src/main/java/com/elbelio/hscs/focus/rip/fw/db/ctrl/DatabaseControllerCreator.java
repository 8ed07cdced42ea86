package com.elbelio.hscs.focus.rip.fw.db.ctrl;

/**
 * Makes the DatabaseController of the database that an accessor works on; each accessor asks for
 * its own controller once, when it is built.
 */
public interface DatabaseControllerCreator {

	/**
	 * @return a new controller of the database
	 */
	public DatabaseController create();
}
