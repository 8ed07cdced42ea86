package com.elbelio.hscs.focus.rip.dmn.upper.function;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.model.ChangeNotificationMessage;
import com.elbelio.hscs.focus.rip.fw.base.RipException;

/**
 * A class of an upper package (such as the search database) that is told of the changes this
 * server makes and of the change notifications it receives; registered with
 * UpperPackageClassListenerService.registerListener.
 */
public interface IUpperPackageClassListener {

	/**
	 * A request of this server changed resources.
	 *
	 * @param param what changed
	 * @throws RipException the listener failed
	 */
	void perform(UpperPackageClassListenerParam param) throws RipException;

	/**
	 * A change notification of a storage was received.
	 *
	 * @param storage the storage
	 * @param message the notification
	 * @throws RipException the listener failed
	 */
	void perform(StorageEntity storage, ChangeNotificationMessage message) throws RipException;
}
