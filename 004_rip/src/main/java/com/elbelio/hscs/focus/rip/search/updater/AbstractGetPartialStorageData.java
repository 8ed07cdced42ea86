package com.elbelio.hscs.focus.rip.search.updater;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.rest.usr.RestAuthentication;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;
import com.elbelio.hscs.focus.rip.search.refresh.ModeSelector;

import java.util.List;

/**
 * Base of the reading, for a partial update, of the models of one object from the storage. Where
 * RAID Manager is used for the storage, they are read over a RAID Manager channel; else from the
 * storage's REST server (REST connection), as the full refresh does.
 *
 * @param <T> type of the models read
 */
public abstract class AbstractGetPartialStorageData<T> {

	/** RIP context */
	protected RipManagerContext rip;

	/** Authentication of the session that reads the storage */
	protected RestAuthentication restAuth;

	/** Object ID of the object read; set by {@link #getData(ObjectIdModelBase)} */
	protected ObjectIdModelBase objectId;

	public AbstractGetPartialStorageData(SearchRipManagerContext srip, RestAuthentication restAuth) {
		this.rip = srip.getRipManagerContext();
		this.restAuth = restAuth;
	}

	/**
	 * Reads the models of an object from the storage.
	 *
	 * @param objectId object ID of the object
	 * @return the models read; empty when the storage does not have the object
	 * @throws RipException when the storage cannot be read
	 */
	public List<T> getData(ObjectIdModelBase objectId) throws RipException {
		// The subclass methods take no parameter and read this field, so one instance must not
		// serve two getData calls at once.
		this.objectId = objectId;
		// The source is chosen on every call from the storage of the session, not once at
		// construction.
		if (ModeSelector.isRaidManagerUse(restAuth.getStorage())) {
			return getDataFromRm();
		}
		return getDataFromRestConnection();
	}

	/**
	 * Reads the models of {@link #objectId} from the storage's REST server.
	 */
	protected abstract List<T> getDataFromRestConnection() throws RipException;

	/**
	 * Reads the models of {@link #objectId} over a RAID Manager channel.
	 */
	protected abstract List<T> getDataFromRm() throws RipException;
}
