package com.elbelio.hscs.focus.rip.dmn.base;

import com.elbelio.hscs.focus.rip.dmn.listener.StorageEventContent;
import com.elbelio.hscs.focus.rip.fw.base.RipException;

/**
 * A listener of events on a storage, such as a change of the master GUM. It is registered with
 * the manager that raises the events and is called once per event.
 */
public interface IStorageEventListener {

	/**
	 * Handles one event.
	 *
	 * @param eventContent the event; its type tells what happened
	 * @throws RipException when handling fails
	 */
	public void perform(StorageEventContent eventContent) throws RipException;
}
