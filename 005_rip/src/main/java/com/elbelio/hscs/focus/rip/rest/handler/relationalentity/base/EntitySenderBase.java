package com.elbelio.hscs.focus.rip.rest.handler.relationalentity.base;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.RequestData;
import com.elbelio.hscs.focus.rip.rest.handler.relationalentity.transfer.EntityTransferer;

/**
 * Sends to the REST server that a request for a storage is forwarded to (the storage's REST
 * server) the entities of this server that the request needs there. The entities are registered
 * under a relational entity ID, which the forwarded request then carries.
 */
public abstract class EntitySenderBase {

	protected RipManagerContext rip;

	/** the storage of the request */
	protected StorageEntity storage;

	/** the request */
	protected RequestData requestData;

	/** sends the entities with the request's authorization to the storage's REST server */
	protected EntityTransferer transferer;

	/**
	 * @param rip the manager context
	 * @param storage the storage of the request, whose REST server receives the entities
	 * @param requestData the request
	 */
	public void init(RipManagerContext rip, StorageEntity storage, RequestData requestData) {
		this.rip = rip;
		this.storage = storage;
		this.requestData = requestData;
		// getFirst gives the first Authorization value, or null if the request had none. That
		// value goes unchanged to the storage's REST server.
		String authorization = requestData.getContext().getHttpHeaders().getFirst("Authorization");
		// The transferer is built only here, so init must run before transferCollection. It
		// targets the storage's REST address and port, not its SVP.
		this.transferer = new EntityTransferer(rip, storage, authorization, storage.getRestIp(),
				storage.getRestPort());
	}

	/**
	 * Sends the entities.
	 *
	 * @return the relational entity ID they were registered under, or null if nothing was sent
	 */
	public abstract Long transferCollection() throws RipException;
}
