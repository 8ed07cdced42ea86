package com.elbelio.hscs.focus.rip.dmn.upper.function;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.model.ChangeNotificationMessage;
import com.elbelio.hscs.focus.rip.fw.base.RipException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the registered upper-package listeners of changes, in the order they registered. The
 * first listener that fails stops the others and its exception is thrown.
 */
public final class UpperPackageClassListenerService {

	/**
	 * A copy-on-write list lets registerListener run while perform is looping. Each loop sees the
	 * listeners as they were when it began.
	 */
	private static final List<IUpperPackageClassListener> listeners =
			new CopyOnWriteArrayList<IUpperPackageClassListener>();

	private UpperPackageClassListenerService() {
	}

	/**
	 * @param listener a listener to tell of changes
	 */
	public static void registerListener(IUpperPackageClassListener listener) {
		// No check for duplicates: a listener registered twice is called twice.
		listeners.add(listener);
	}

	/**
	 * Tells the listeners that a request of this server changed resources.
	 */
	public static void perform(UpperPackageClassListenerParam param) throws RipException {
		// Nothing is caught. An exception from one listener leaves the later ones uncalled.
		for (IUpperPackageClassListener listener : listeners) {
			listener.perform(param);
		}
	}

	/**
	 * Tells the listeners that a change notification of a storage was received.
	 */
	public static void perform(StorageEntity storage, ChangeNotificationMessage message) throws RipException {
		for (IUpperPackageClassListener listener : listeners) {
			listener.perform(storage, message);
		}
	}
}
