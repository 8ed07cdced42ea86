package com.elbelio.hscs.focus.rip.fw.external;

import com.elbelio.hscs.focus.rip.fw.base.RipException;

/**
 * The manager of an optional package of the server (such as search), which the start-up
 * initializes after the core and closes at shutdown.
 */
public interface IExternalManager {

	/**
	 * Starts the package.
	 *
	 * @throws RipException when the package cannot start
	 */
	public void init() throws RipException;

	/**
	 * Stops the package and releases what it holds.
	 */
	public void close();
}
