/*
 * Removes the pairing between the authenticated storage and a partner storage and returns a list
 * holding the partner ID. A DeleteStorageTemplate must be passed to setup first. If the partner
 * has a Local row, only pair rows are deleted, in both directions when mutual deletion is set.
 * Otherwise, with mutual deletion the partner is first asked over REST to delete its own pairing.
 * The local pair row is then deleted, and the partner's Remote row is removed once no pair names
 * it.
 */
package com.elbelio.hscs.focus.rip.rest.handler.remotestorage.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.DkcType;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.db.model.StoragePairEntity;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.dmn.usr.Credential;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.client.RestClient;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemoteStorage;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.StorageObjectIdModel;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.exception.ExceptionUtils;

public class DeleteStorageJob extends DefaultJob {

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(DeleteStorageJob.class);
	private DeleteStorageTemplate template;

	public DeleteStorageJob(String resourceType, RipManagerContext rip,
							Authentication auth, RestQuery query) {
		super(resourceType, rip, auth, query);
	}

	public void setup(DeleteStorageTemplate template) {
		this.template = template;
	}

	@Override
	public List<String> executeJob(JobContext context) throws RipException {
		final String METHOD_NAME = "executeJob";
		List<String> ret = new ArrayList<>();

		//===parameter
		RestQuery query = template.getQuery();
		// The local side is always the authenticated storage, not a storage taken from the query.
		String localStorageDeviceId = auth.getStorage().getDevId();
		String remoteStorageDeviceId = template.getRemoteStorageDeviceId();
		boolean isMutualDeletion = template.isMutualDeletion();

		StorageObjectIdModel localObjectId = new StorageObjectIdModel();
		localObjectId.setStorageDeviceId(localStorageDeviceId);

		try (Connection conn = rip.getDbCtrl().openConnection()) {
			EntityAccessor<StoragePairEntity> pea = rip.getDbCtrl().openAccessor(StoragePairEntity.class, conn);
			EntityAccessor<StorageEntity> ea = rip.getDbCtrl().openAccessor(StorageEntity.class, conn);

			Object[] params = {localStorageDeviceId, remoteStorageDeviceId};
			// A missing pair is reported as not found before any write happens.
			if (!pea.exists("where self_dev_id = ? and partner_dev_id = ?", params)) {
				LogMsg errorMsg = RipMessage.get().REST_STORAGE_ID_NOT_FOUND(remoteStorageDeviceId);
				throw new RestException(errorMsg);
			}

			if (ea.exists("where dev_id = ? and dkc_type = ?", remoteStorageDeviceId, DkcType.Local.name())) {
				// Auto-commit is switched off only after the check, so the deletes below can be
				// rolled back together.
				conn.setAutoCommit(false);

				try {
					logger.put(METHOD_NAME, RipMessage.get().TRACE_START_DB_TRANSACTION());
					pea.delete("where self_dev_id = ? and partner_dev_id = ?", params);
	
					// The reverse pair must also exist. If it does not, the throw below reaches
					// the catch, which rolls back the forward delete already made.
					if (isMutualDeletion) {
						Object[] params_remote = {remoteStorageDeviceId, localStorageDeviceId};

						if (!pea.exists("where self_dev_id = ? and partner_dev_id = ?", params_remote)) {
							LogMsg errorMsg = RipMessage.get().REST_STORAGE_ID_NOT_FOUND(localStorageDeviceId);
							throw new RestException(errorMsg);
						}

						pea.delete("where self_dev_id = ? and partner_dev_id = ?", params_remote);
					}

					// The ID is added before commit. If the commit fails, the exception propagates
					// and the list is never returned.
					ret.add(remoteStorageDeviceId);
					conn.commit();
					logger.put(METHOD_NAME, RipMessage.get().TRACE_END_DB_TRANSACTION("commit"));
				} catch (Exception e1) {
					try {
						conn.rollback();
						logger.put(METHOD_NAME, RipMessage.get().TRACE_END_DB_TRANSACTION("rollback"));
					} catch (SQLException e2) {
						String stackTrace = ExceptionUtils.getFullStackTrace(e2);
						logger.put(METHOD_NAME, RipMessage.get().TRACE_EXCEPTION(stackTrace));
					}
					throw e1;
				}
			} else {
				// Sends a DELETE for the local storage's ID to the partner, with isMutualDeletion
				// false. This happens before the local transaction, so a later rollback does not
				// undo it on the partner.
				if (isMutualDeletion) {
					RemoteStorage storage = new RemoteStorage();
					storage.setIsMutualDeletion(false);

					// The credential is built from the stored details of this local and partner
					// pair.
					Credential remoteCredit = RestUtil.createCredential(
							query,
							RestUtil.getRemoteStorageInfo(rip, localStorageDeviceId, remoteStorageDeviceId));
					RestClient client = RestUtil.createRestClient(remoteCredit);
					client.objects(RestResourceDef.Objects.RemoteStorage).deleteObject(localObjectId, storage);
				}

				conn.setAutoCommit(false);
				try {
					logger.put(METHOD_NAME, RipMessage.get().TRACE_START_DB_TRANSACTION());

					pea.delete("where self_dev_id = ? and partner_dev_id = ?", params);
					ret.add(remoteStorageDeviceId);

					// The partner's row is kept while any pair still names it as partner. For
					// example, if storage B is still paired with partner R, R's row stays after
					// this pair is removed.
					if (!pea.exists("where partner_dev_id = ?", remoteStorageDeviceId)) {
						StorageEntity remoteEntity = ea.findFirst("where dev_id = ?", remoteStorageDeviceId);
						// Only a Remote row is deleted. A row of another type, or no row at all,
						// leaves the storage table untouched.
						if (remoteEntity != null && remoteEntity.getDkcType() == DkcType.Remote) {
							//	Delete the remote storage entry once no pair refers to it
							ea.delete("where dev_id=?", remoteStorageDeviceId);
						}
					}
					conn.commit();
					logger.put(METHOD_NAME, RipMessage.get().TRACE_END_DB_TRANSACTION("commit"));
				} catch (Exception e1) {
					try {
						conn.rollback();
						logger.put(METHOD_NAME, RipMessage.get().TRACE_END_DB_TRANSACTION("rollback"));
					} catch (SQLException e2) {
						String stackTrace = ExceptionUtils.getFullStackTrace(e2);
						logger.put(METHOD_NAME, RipMessage.get().TRACE_EXCEPTION(stackTrace));
					}
					throw e1;
				}
			}
		} catch (SQLException e) {
			// The mapping matches CreateStorageJob: SQL errors become DbException, RipException
			// passes unchanged, and anything else is wrapped under a generic message.
			throw new DbException(RipMessage.get().COMMON_UNEXPECTED_ERROR(), e);
		} catch (RipException e) {
			throw e;
		} catch (Throwable t) {
			LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
			throw new RipException(msg, t);
		}

		return ret;
	}
}
