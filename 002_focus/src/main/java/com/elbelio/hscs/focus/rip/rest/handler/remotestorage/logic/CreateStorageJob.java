/*
 * Registers a partner storage for the storage named in the query, records the pairing in the
 * database and returns a list holding the partner's device ID. The inputs come from a
 * CreateStorageTemplate, which must be passed to setup before executeJob runs. If the partner
 * already has a row of type Local, only pair rows are written. Otherwise its details are fetched
 * over REST from the template's SVP address and saved as a Remote storage row. With mutual
 * discovery, the local storage is also posted to the partner. The database writes of each branch
 * share one connection and commit or roll back as a unit.
 */
package com.elbelio.hscs.focus.rip.rest.handler.remotestorage.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.DkcType;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModelUtil;
import com.elbelio.hscs.focus.rip.dmn.base.model.VendorType;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.db.model.StoragePairEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CommunicationMode;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CommunicationModeEnum;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.Proxy;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.dmn.usr.Credential;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.provider.RestConfigHolder;
import com.elbelio.hscs.focus.rip.rest.base.handler.CustomHttpHeader;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.client.RestClient;
import com.elbelio.hscs.focus.rip.rest.client.RestClientResult;
import com.elbelio.hscs.focus.rip.rest.client.RestRequest;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemoteStorage;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.StorageObjectIdModel;

import java.net.HttpURLConnection;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.exception.ExceptionUtils;

public class CreateStorageJob extends DefaultJob {
	
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(CreateStorageJob.class);
	/**
	 * Stays null until setup is called, and executeJob reads it first.
	 */
	private CreateStorageTemplate template;

	public CreateStorageJob(String resourceType, RipManagerContext rip,
							Authentication auth, RestQuery query) {
		super(resourceType, rip, auth, query);
	}

	public void setup(CreateStorageTemplate template) {
		this.template = template;
	}

	@Override
	public List<String> executeJob(JobContext context) throws RipException {
		// Tag attached to every log entry this method writes.
		final String METHOD_NAME = "executeJob";

		// The device ID is added only after the duplicate check passes. If a later step throws,
		// the list is never returned.
		List<String> resultList = new ArrayList<>();

		//===create parameter
		String remoteStorageDeviceId = template.getDeviceId();
		String svpIp = template.getSvpIp();
		int svpPort = template.getSvpPort();
		boolean isMutualDiscovery = template.isMutualDiscovery();
		RestQuery query = template.getQuery();
		// Used only in the remote branch, as the object ID for the GET to the partner's SVP.
		StorageObjectIdModel id = new StorageObjectIdModel();
		id.setStorageDeviceId(remoteStorageDeviceId);

		try (Connection conn = rip.getDbCtrl().openConnection()) {
			// With auto-commit off, the inserts in either branch become visible only at
			// conn.commit and can be rolled back together.
			conn.setAutoCommit(false);

			EntityAccessor<StorageEntity> ea = rip.getDbCtrl().openAccessor(StorageEntity.class, conn);
			EntityAccessor<StoragePairEntity> pea = rip.getDbCtrl().openAccessor(StoragePairEntity.class, conn);

			// Pairs are keyed by (self, partner). If this direction already exists, the job fails
			// with HTTP 409 before any write.
			if (pea.exists("where self_dev_id=? and partner_dev_id=?",
						   query.getStorage().getDevId(), remoteStorageDeviceId)) {
				LogMsg errorMsg = RipMessage.get()
										 .REST_STORAGE_ALREADY_EXIST(remoteStorageDeviceId);
				throw new RestException(HttpURLConnection.HTTP_CONFLICT, errorMsg);
			}

			resultList.add(remoteStorageDeviceId);

			// The partner already has a Local row, so nothing is fetched over REST and no storage
			// row is written. Only pair rows are added.
			if (ea.exists("where dev_id = ? and dkc_type = ?", remoteStorageDeviceId, DkcType.Local.name())) {
				//	The remote storage is a local storage
				try{
					StoragePairEntity pairEntityLocal = new StoragePairEntity();
					pairEntityLocal.setSelfDevId(query.getStorage().getDevId());
					pairEntityLocal.setPartnerDevId(remoteStorageDeviceId);
	
					StoragePairEntity pairEntityRemote = new StoragePairEntity();
					pairEntityRemote.setSelfDevId(remoteStorageDeviceId);
					pairEntityRemote.setPartnerDevId(query.getStorage().getDevId());
	
					LogMsg logMsg = RipMessage.get().TRACE_START_DB_TRANSACTION();
					logger.put(METHOD_NAME, logMsg);
					conn.setAutoCommit(false);
	
					pea.insertEntity(pairEntityLocal);
	
					// The reverse pair (partner to local) is added as well. If it already exists,
					// the 409 thrown here reaches the catch below, which rolls back the forward
					// insert, so neither row stays.
					if (isMutualDiscovery) {
						if (pea.exists("where self_dev_id=? and partner_dev_id=?",
									   remoteStorageDeviceId, query.getStorage().getDevId())) {
							LogMsg errorMsg = RipMessage.get()
													 .REST_STORAGE_ALREADY_EXIST(query.getStorage().getDevId());
							throw new RestException(HttpURLConnection.HTTP_CONFLICT, errorMsg);
						}
	
						pea.insertEntity(pairEntityRemote);
					}
	
					conn.commit();
					logMsg = RipMessage.get().TRACE_END_DB_TRANSACTION("commit");
					logger.put(METHOD_NAME, logMsg);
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
				// Passing no storage entity means the credential is built from the query alone.
				Credential remoteCredit = RestUtil.createCredential(query, null);

				//	The remote storage is not in focus HSC, need communication with SVP
				boolean isSecure = RestConfigHolder.getConfig().getRestEnv().isSecure();
				String contextPath = RestConfigHolder.getConfig().getRestEnv().getContextPath();
				RestClient client = new RestClient(isSecure, svpIp, svpPort, contextPath);
				// Authenticates to the SVP as the partner device ID, using the credential built
				// above.
				client.setAuthentication(remoteStorageDeviceId, remoteCredit.getCredentialInfo());
				client.setVersion("v1");

				RestRequest getRequest = new RestRequest();
				getRequest.addQuery("isInternal", "true");
				RestClientResult<RemoteStorage> ret = client.objects(RestResourceDef.Objects.RemoteStorage)
												   .getObject(id, getRequest);
				RemoteStorage body = ret.getBody();

				StorageEntity entity = new StorageEntity();
				entity = createStorageEntity(body);

				StoragePairEntity pairEntity = new StoragePairEntity();
				pairEntity.setSelfDevId(query.getStorage().getDevId());
				// The partner ID stored in the pair comes from the response body, while the
				// duplicate check used the template's device ID.
				pairEntity.setPartnerDevId(body.getstorageDeviceId());

				// Posts a description of the authenticated local storage to the partner with
				// isMutualDiscovery false. A partner running this same job would then not post
				// back again.
				if (isMutualDiscovery) {
					RemoteStorage localStorage = new RemoteStorage();
					localStorage.setStorageDeviceId(auth.getStorage().getDevId());
					localStorage.setSvpIp(auth.getStorage().getRestIp());
					localStorage.setSvpPort(auth.getStorage().getRestPort());
					localStorage.setIsMutualDiscovery(false);

					// This credential is built from the query and the entity just fetched, so the
					// discovery client is set up from the partner's reported details.
					Credential discoveryCredit = RestUtil.createCredential(query, entity);
					RestClient discoveryClient = RestUtil.createRestClient(discoveryCredit);

					RestRequest postRequest = new RestRequest();
					// Forwards the incoming request's Authorization header to the partner under
					// the RemoteAuthorization custom header.
					postRequest.addHeader(CustomHttpHeader.RemoteAuthorization.field(),
								(String)query.getRequestData()
											 .getContext()
											 .getHttpHeaders()
											 .getFirst("Authorization"));
					// The POST happens before the local transaction, so the rollback below does
					// not undo it on the partner.
					discoveryClient.objects(RestResourceDef.Objects.RemoteStorage)
								   					.postObject(localStorage, postRequest);
				}
				try {
					LogMsg logMsg = RipMessage.get().TRACE_START_DB_TRANSACTION();
					logger.put(METHOD_NAME, logMsg);
					conn.setAutoCommit(false);

					// Any existing row for this device ID is deleted and then re-inserted, which
					// refreshes the stored details. A failure in either insert rolls back the
					// delete as well.
					if (ea.exists("where dev_id=?", remoteStorageDeviceId)) {
						ea.delete("where dev_id=?", remoteStorageDeviceId);
					}
					ea.insertEntity(entity);
					pea.insertEntity(pairEntity);

					conn.commit();
					logMsg = RipMessage.get().TRACE_END_DB_TRANSACTION("commit");
					logger.put(METHOD_NAME, logMsg);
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
			// Covers SQL errors from opening the connection, the accessors, commit or rollback.
			LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
			throw new DbException(msg, e);
		} catch (RipException e) {
			throw e;
		} catch (Throwable t) {
			LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
			throw new RipException(msg, t);
		}
		return resultList;
	}

	/**
	 * Builds a Remote-type storage row from the partner's REST description. The first two
	 * communication modes go into slots 1 and 2, and the proxies of any PROXYMODE entry fill up to
	 * three proxy slots.
	 */
	private StorageEntity createStorageEntity(RemoteStorage storage) {
		StorageEntity entity = new StorageEntity();

		entity.setDkcType(DkcType.Remote);
		entity.setDevId(storage.getstorageDeviceId());
		entity.setModel(StorageModelUtil.getStorageModel(storage.getModel()));
		entity.setSerialNumber(storage.getSerialNumber());
		entity.setRestIp(storage.getSvpIp());
		entity.setRestPort(storage.getSvpPort());
		entity.setGum1Ip(storage.getCtl1Ip());
		entity.setGum2Ip(storage.getCtl2Ip());

		// For example, a list of three modes fills slots 1 and 2 and drops the third. An empty
		// list leaves both slots unset.
		if (storage.getCommunicationModes().size() > 0) {
			entity.setCommunicationMode1(storage.getCommunicationModes().get(0).getCommunicationMode());
		}
		if (storage.getCommunicationModes().size() > 1) {
			entity.setCommunicationMode2(storage.getCommunicationModes().get(1).getCommunicationMode());
		}

		// If several entries are PROXYMODE, each later one overwrites slot by slot. For example, a
		// first entry with 3 proxies and a second with 1 ends with slot 1 from the second entry
		// and slots 2 and 3 from the first.
		for (CommunicationMode mode : storage.getCommunicationModes()) {
			if (CommunicationModeEnum.PROXYMODE.name().equals(mode.getCommunicationMode())) {
				if (mode.getProxies().size() > 0) {
					entity.setProxy1Ip(mode.getProxies().get(0).getProxyIp());
					entity.setProxy1Port(mode.getProxies().get(0).getProxyPort());
				}
				if (mode.getProxies().size() > 1) {
					entity.setProxy2Ip(mode.getProxies().get(1).getProxyIp());
					entity.setProxy2Port(mode.getProxies().get(1).getProxyPort());
				}
				if (mode.getProxies().size() > 2) {
					entity.setProxy3Ip(mode.getProxies().get(2).getProxyIp());
					entity.setProxy3Port(mode.getProxies().get(2).getProxyPort());
				}
			}
		}

		// Enum valueOf throws for a name that is not a VendorType constant. In executeJob that
		// surfaces as a wrapped RipException.
		entity.setVendorType(VendorType.valueOf(storage.getVendorType()));
		entity.setLicensePPIds(storage.getLicensePPIDs());

		return entity;
	}
}
