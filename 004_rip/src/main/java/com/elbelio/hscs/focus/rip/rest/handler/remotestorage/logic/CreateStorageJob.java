/*
 * Registers a remote storage as a partner of the storage named in the request and returns that
 * partner's device id. The template set through setup supplies the device id, address,
 * mutual-discovery flag and query that executeJob reads. If the partner id is this server's own
 * Local storage row, only pair rows are written. Otherwise the partner's details are fetched over
 * REST, optionally this storage is posted back to it, and then the storage row and pair row are
 * written in one local transaction. Any failure ends as a RipException or DbException.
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
import com.elbelio.hscs.focus.rip.dmn.ext.rest.RestClient;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.RestClientResult;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.model.RestRequest;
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
import com.elbelio.hscs.focus.rip.rest.model.v1.RemoteStorage;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.StorageObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.RemoteStorageQueryModel;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.exception.ExceptionUtils;

public class CreateStorageJob extends DefaultJob {
    private static ICommonLogger                logger           = CommonLoggerFactory.getLogger(CreateStorageJob.class);
    /**
     * Set by setup and read only by executeJob, so setup must be called first or executeJob fails
     * with a NullPointerException.
     */
    private CreateStorageTemplate               template;

    public CreateStorageJob(String resourceType, RipManagerContext rip, Authentication auth, RestQuery query) {
        super(resourceType, rip, auth, query);
    }

    public void setup(CreateStorageTemplate template) {
        this.template = template;
    }

    /**
     * Builds the result list, checks for duplicates, and picks the local or remote branch. All
     * database work shares one connection, which try-with-resources closes on every path.
     */
    @Override
    public List<String> executeJob(JobContext context) throws RipException {
        final String METHOD_NAME = "executeJob";
        List<String> resultList = new ArrayList<>();

        // Every input comes from the template, not from the constructor's query, and is read once
        // before the connection opens.
        String remoteStorageDeviceId    = template.getDeviceId();
        String svpIp = template.getSvpIp();
        int svpPort = template.getSvpPort();
        boolean isMutualDiscovery = template.isMutualDiscovery();
        RestQuery query                 = template.getQuery();
        // Identifies the partner in the GET request on the remote branch; the local branch does
        // not use it.
        StorageObjectIdModel id  = new StorageObjectIdModel();
        id.setStorageDeviceId(remoteStorageDeviceId);

        try (Connection conn = rip.getDbCtrl().openConnection()) {
            conn.setAutoCommit(false);
            // 事前チェック
            EntityAccessor<StorageEntity> ea = rip.getDbCtrl().openAccessor(StorageEntity.class, conn);
            // Both accessors use the same connection, so their inserts and deletes commit or roll
            // back together.
            EntityAccessor<StoragePairEntity> pea =  rip.getDbCtrl().openAccessor(StoragePairEntity.class, conn);
            // pairEntityのチェック
            if (pea.exists("where self_dev_id=? and partner_dev_id=?",
                    query.getStorage().getDevId(), remoteStorageDeviceId)) {
                // A pair (requesting storage → partner) that already exists is rejected with HTTP
                // 409 before anything is written.
                LogMsg errorMsg = RipMessage.get().REST_REMOTE_STORAGE_ALREADY_EXIST(remoteStorageDeviceId);
                throw new RestException(409, errorMsg);
            }
            // The partner id goes into the result early, but the list is returned only if every
            // later step succeeds.
            resultList.add(remoteStorageDeviceId);

            // 自分自身の場合は発見処理は無視する
            if (ea.exists("where dev_id = ? and dkc_type = ?", remoteStorageDeviceId, DkcType.Local.name())) {
                // The partner is this server's own storage, so there is nothing to fetch and the
                // existing Local StorageEntity is left as is.
                try {
                    StoragePairEntity pairEntityLocal = new StoragePairEntity();
                    pairEntityLocal.setSelfDevId(query.getStorage().getDevId());
                    pairEntityLocal.setPartnerDevId(remoteStorageDeviceId);

                    // Mirror of the first pair, with self and partner swapped; it is inserted only
                    // for mutual discovery.
                    StoragePairEntity pairEntityRemote = new StoragePairEntity();
                    pairEntityRemote.setSelfDevId(remoteStorageDeviceId);
                    pairEntityRemote.setPartnerDevId(query.getStorage().getDevId());

                    // トランザクション開始
                    LogMsg logMsg = RipMessage.get().TRACE_START_DB_TRANSACTION();
                    logger.put(METHOD_NAME, logMsg);
                    conn.setAutoCommit(false);

                    // StoragePairEntity1のデータを登録する。この処理はトランザクション内で実施する。
                    pea.insertEntity(pairEntityLocal);

                    // 相互発見の場合、StoragePairEntityを自分側と接続先に登録する。
                    if (isMutualDiscovery) {
                        // 存在チェック
                        if (pea.exists("where self_dev_id=? and partner_dev_id=?",
                                remoteStorageDeviceId, query.getStorage().getDevId())) {
                            // If the reverse pair already exists, this 409 is caught below and the
                            // rollback also undoes the pairEntityLocal insert made just before.
                            LogMsg errorMsg = RipMessage.get().REST_REMOTE_STORAGE_ALREADY_EXIST(query.getStorage().getDevId());
                            throw new RestException(409, errorMsg);
                        }
                        pea.insertEntity(pairEntityRemote);
                    }

                    conn.commit();
                    logMsg = RipMessage.get().TRACE_END_DB_TRANSACTION("commit");
                    logger.put(METHOD_NAME, logMsg);
                } catch (Exception e) {
                    // ロールバック処理
                    try {
                        // A failed rollback is only logged, so the original exception, not the
                        // SQLException, reaches the outer handlers.
                        conn.rollback();
                        logger.put(METHOD_NAME,RipMessage.get().TRACE_END_DB_TRANSACTION("rollback"));
                    } catch (SQLException se) {
                        String stackTrace = ExceptionUtils.getFullStackTrace(se);
                        logger.put(METHOD_NAME, RipMessage.get().TRACE_EXCEPTION(stackTrace));
                    }
                    throw e;
                }
            } else {
                // 接続先ストレージを特定しAPIをコールし、ストレージ情報を取得する
                Credential remoteCredit = RestUtil.createCredential(query, null);
                // Secure flag and context path come from this server's own REST config; only host
                // and port come from the template.
                boolean isSecure = RestConfigHolder.getConfig().getRestEnv().isSecure();
                String contextPath = RestConfigHolder.getConfig().getRestEnv().getContextPath();
                RestClient client = new RestClient(isSecure, svpIp, svpPort, contextPath);
                // Authenticates against the partner using its device id and the credential built
                // from the caller's query.
                client.setAuthentication(remoteStorageDeviceId, remoteCredit.getCredentialInfo());
                client.setVersion("v1");
                // 内部要求として相手側に問い合わせる
                RestRequest getRequest = new RestRequest();
                // Marks the GET as an internal call so the partner can tell it apart from a user
                // request.
                getRequest.addQuery("isInternal", "true");
                // Fetches remote-storages/{id} from the partner; the response body is what fills
                // the new StorageEntity.
                RestClientResult<RemoteStorage> ret = client.objects("remote-storages", RemoteStorage.class,
                        RemoteStorageQueryModel.class, StorageObjectIdModel.class)
                        .getObject(id, getRequest);
                RemoteStorage body = ret.getBody();

                // リクエストボディのデータを設定する
                StorageEntity entity = createStorageEntity(body);
                // The partner id here is taken from the response body, not from the template.
                StoragePairEntity pairEntity = new StoragePairEntity();
                pairEntity.setSelfDevId(query.getStorage().getDevId());
                pairEntity.setPartnerDevId(body.getstorageDeviceId());

                // 相互発見要求の場合、自分側のストレージをAPIをコールで接続先に登録する
                if (isMutualDiscovery) {
                    // For mutual discovery this server's own id, REST address and port are posted
                    // to the partner, with its mutual flag set to false in that body.
                    RemoteStorage localStorage = new RemoteStorage();
                    localStorage.setStorageDeviceId(auth.getStorage().getDevId());
                    localStorage.setRestServerIp(auth.getStorage().getRestIp());
                    localStorage.setRestServerPort(auth.getStorage().getRestPort());
                    localStorage.setIsMutualDiscovery(false);
                    // The credential is built from the query plus the entity just built from the
                    // partner, which gives the client the partner's address.
                    Credential discoveryCredit = RestUtil.createCredential(query, entity);
                    RestClient discoveryClient = RestUtil.createRestClient(discoveryCredit);
                    RestRequest postRequest = new RestRequest();
                    // Forwards the caller's own Authorization header in a custom header so the
                    // partner can authenticate the original user.
                    postRequest.addHeader(CustomHttpHeader.RemoteAuthorization.field(),
                            query.getRequestData().getContext().getHttpHeaders().getFirst("Authorization"));
                    // This POST runs before the local transaction starts, so a later rollback
                    // removes only local rows and not the partner's registration.
                    discoveryClient.objects("remote-storages", RemoteStorage.class,
                            RemoteStorageQueryModel.class, StorageObjectIdModel.class)
                            .postObject(localStorage, postRequest);
                }

                try {
                    // トランザクション開始
                    LogMsg logMsg = RipMessage.get().TRACE_START_DB_TRANSACTION();
                    logger.put(METHOD_NAME, logMsg);
                    conn.setAutoCommit(false);
                    // StorageEntityに情報が存在する場合、エンティティを削除する。この処理はトランザクション内で実施する。
                    if (ea.exists("where dev_id=?", remoteStorageDeviceId)) {
                        // An existing row for the same dev_id is deleted and inserted again, so
                        // rediscovery replaces stale partner details instead of failing on a
                        // duplicate.
                        ea.delete("where dev_id=?", remoteStorageDeviceId);
                    }
                    ea.insertEntity(entity);
                    // pairEntityにデータを登録する。
                    pea.insertEntity(pairEntity);
                    // The storage row and the pair row become visible together; a failure in
                    // either insert rolls back both.
                    conn.commit();
                    logMsg = RipMessage.get().TRACE_END_DB_TRANSACTION("commit");
                    logger.put(METHOD_NAME,logMsg);
                } catch (Exception e) {
                    // ロールバック処理
                    try {
                        conn.rollback();
                        logger.put(METHOD_NAME, RipMessage.get().TRACE_END_DB_TRANSACTION("rollback"));
                    } catch (SQLException se) {
                        String stackTrace = ExceptionUtils.getFullStackTrace(se);
                        logger.put(METHOD_NAME, RipMessage.get().TRACE_EXCEPTION(stackTrace));
                    }
                    throw e;
                }
            }
        } catch (SQLException e) {
            // SQL errors, including those from opening or closing the connection, become a
            // DbException with the generic unexpected-error message.
            LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
            throw new DbException(msg, e);
        } catch (RipException e) {
            // RipException subtypes are rethrown as they are, so their specific messages survive.
            throw e;
        } catch (Throwable t) {
            // Any other failure, such as a runtime error from the REST client or from enum
            // parsing, is wrapped in a RipException.
            LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
            throw new RipException(msg, t);
        }
        // On success the list holds exactly one entry, the partner device id.
        return resultList;
    }

    /**
     * Maps the partner's REST response onto a new StorageEntity marked Remote. The response's
     * communication-mode list must not be null, since size() is called on it.
     */
    private StorageEntity createStorageEntity(RemoteStorage storage) {
        StorageEntity entity = new StorageEntity();
        entity.setDkcType(DkcType.Remote);
        entity.setDevId(storage.getstorageDeviceId());
        // The model text from the response is converted by StorageModelUtil instead of being
        // stored raw.
        entity.setModel(StorageModelUtil.getStorageModel(storage.getModel()));
        entity.setSerialNumber(storage.getSerialNumber());
        entity.setRestIp(storage.getRestServerIp());
        entity.setRestPort(storage.getRestServerPort());
        entity.setGum1Ip(storage.getCtl1Ip());
        entity.setGum2Ip(storage.getCtl2Ip());
        // Only the first two communication modes are stored; with three modes, index 2 is dropped.
        if (storage.getCommunicationModes().size() > 0) {
            entity.setCommunicationMode1(storage.getCommunicationModes().get(0).getCommunicationMode());
        }
        if (storage.getCommunicationModes().size() > 1) {
            entity.setCommunicationMode2(storage.getCommunicationModes().get(1).getCommunicationMode());
        }
        // Proxy slots are filled from every PROXYMODE entry in turn, so a later PROXYMODE entry
        // overwrites earlier slots. With two proxies, slots 1 and 2 are set and slot 3 stays
        // unset; a fourth proxy is ignored.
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
        // Enum.valueOf throws IllegalArgumentException for an unknown vendor name, and the outer
        // catch turns that into a RipException.
        entity.setVendorType(VendorType.valueOf(storage.getVendorType()));
        entity.setLicensePPIds(storage.getLicensePPIDs());
        entity.setSvpIp(storage.getSvpIp());
        entity.setCipherMode(storage.getCipherMode());
        entity.setCipherPath(storage.getCipherPath());
        return entity;
    }
}
