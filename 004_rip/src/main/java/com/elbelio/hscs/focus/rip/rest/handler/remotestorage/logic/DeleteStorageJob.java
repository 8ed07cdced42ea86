/*
 * Removes the partner link between the authenticated storage and a remote storage, and returns the
 * remote device id. executeJob first requires the forward pair row to exist. If the remote id is
 * this server's own Local storage row, it deletes the forward pair and, for mutual deletion, the
 * reverse pair in one transaction. Otherwise it optionally asks the partner over REST to drop its
 * link, then deletes the forward pair locally. It also removes the remote StorageEntity once no
 * pair points to it.
 */
package com.elbelio.hscs.focus.rip.rest.handler.remotestorage.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.DkcType;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.db.model.StoragePairEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.RestClient;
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
import com.elbelio.hscs.focus.rip.rest.model.v1.RemoteStorage;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.StorageObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.RemoteStorageQueryModel;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.exception.ExceptionUtils;

public class DeleteStorageJob extends DefaultJob {
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(DeleteStorageJob.class);
    /**
     * Supplied through setup, which must run before executeJob.
     */
    private DeleteStorageTemplate template;

    public DeleteStorageJob(String resourceType, RipManagerContext rip, Authentication auth, RestQuery query) {
        super(resourceType, rip, auth, query);
    }

    public void setup(DeleteStorageTemplate template) {
        this.template = template;
    }

    @Override
    public List<String> executeJob(JobContext context) throws RipException {
        final String METHOD_NAME = "executeJob";
        List<String> ret = new ArrayList<>();
        RestQuery query = template.getQuery();
        // The self side comes from the authenticated storage, not from the query.
        String localStorageDeviceId  = auth.getStorage().getDevId();
        String remoteStorageDeviceId = template.getRemoteStorageDeviceId();
        boolean isMutualDeletion = template.isMutualDeletion();
        // On the partner, this storage is the object to delete, so its own id is used as the
        // object id.
        StorageObjectIdModel localObjectId = new StorageObjectIdModel();
        localObjectId.setStorageDeviceId(localStorageDeviceId);

        // The existence checks run before auto-commit is switched off, so they read outside the
        // transaction.
        try (Connection conn = rip.getDbCtrl().openConnection()) {
            // 事前チェック
            EntityAccessor<StoragePairEntity> pea =  rip.getDbCtrl().openAccessor(StoragePairEntity.class, conn);
            EntityAccessor<StorageEntity> ea = rip.getDbCtrl().openAccessor(StorageEntity.class, conn);
            // pairEntityのチェック
            Object[] params = new Object[] { localStorageDeviceId, remoteStorageDeviceId };
            // A missing forward pair is reported as not found before any change is made.
            if (!pea.exists("where self_dev_id = ? and partner_dev_id = ?", params)) {
                LogMsg errorMsg = RipMessage.get().REST_REMOTE_STORAGE_NOT_FOUND(remoteStorageDeviceId);
                throw new RestException(errorMsg);
            }

            // 自分自身の場合はStorageEntityを削除しない
            if (ea.exists("where dev_id = ? and dkc_type = ?", remoteStorageDeviceId, DkcType.Local.name())) {
                // トランザクション開始
                conn.setAutoCommit(false);
                // Pair rows are removed, but this storage's own Local StorageEntity is kept.
                try {
                    // トランザクション開始
                    logger.put(METHOD_NAME, RipMessage.get().TRACE_START_DB_TRANSACTION());
                    // pairEntity1のデータを削除する
                    pea.delete("where self_dev_id = ? and partner_dev_id = ?", params);

                    // 相互解除の場合、stoarge_pairテーブルを解除する
                    if (isMutualDeletion) {
                        // If the reverse pair is missing, the exception below rolls back the
                        // forward delete too, so either both pairs go or neither does.
                        Object[] params_remote = new Object[] { remoteStorageDeviceId, localStorageDeviceId };
                        // 存在チェック
                        if (!pea.exists("where self_dev_id = ? and partner_dev_id = ?", params_remote)) {
                            LogMsg errorMsg = RipMessage.get().REST_REMOTE_STORAGE_NOT_FOUND(localStorageDeviceId);
                            throw new RestException(errorMsg);
                        }
                        pea.delete("where self_dev_id = ? and partner_dev_id = ?", params_remote);
                    }

                    ret.add(remoteStorageDeviceId);
                    conn.commit();
                    logger.put(METHOD_NAME, RipMessage.get().TRACE_END_DB_TRANSACTION("commit"));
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
            } else {
                // 相互解除の場合は接続先に解除要求をコールする
                if (isMutualDeletion) {
                    // The remote DELETE runs before the local transaction; its body sets
                    // isMutualDeletion to false. If the local delete later fails, the partner's
                    // change is not undone.
                    RemoteStorage storage = new RemoteStorage();
                    storage.setIsMutualDeletion(false);
                    // The partner's address and credential come from the locally stored remote
                    // storage info for this pair.
                    Credential remoteCredit = RestUtil.createCredential(query,
                            RestUtil.getRemoteStorageInfo(rip, localStorageDeviceId, remoteStorageDeviceId));
                    RestClient client = RestUtil.createRestClient(remoteCredit);
                    client.objects("remote-storages", RemoteStorage.class,
                            RemoteStorageQueryModel.class, StorageObjectIdModel.class)
                            .deleteObject(localObjectId, storage);
                }

                // トランザクション開始
                conn.setAutoCommit(false);
                // The forward pair delete and any cleanup of the remote storage row commit
                // together.
                try {
                    // トランザクション開始
                    logger.put(METHOD_NAME, RipMessage.get().TRACE_START_DB_TRANSACTION());
                    // pairEntityから情報を削除する
                    pea.delete("where self_dev_id = ? and partner_dev_id = ?", params);
                    ret.add(remoteStorageDeviceId);

                    // 接続先を参照するペアが残っていない場合、StorageEntityからデータを削除する
                    if (!pea.exists("where partner_dev_id = ?", remoteStorageDeviceId)) {
                        // The storage row is deleted only if no pair still names it as partner and
                        // it is of Remote type. For example, with pairs A→R and B→R, deleting A→R
                        // keeps R's row because B→R remains.
                        StorageEntity remoteEntity = ea.findFirst("where dev_id = ?", remoteStorageDeviceId);
                        if (remoteEntity != null && remoteEntity.getDkcType() == DkcType.Remote) {
                            ea.delete("where dev_id=?", remoteStorageDeviceId);
                        }
                    }
                    conn.commit();
                    logger.put(METHOD_NAME, RipMessage.get().TRACE_END_DB_TRANSACTION("commit"));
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
            // SQL failures become a DbException; RipException passes through unchanged; anything
            // else is wrapped in a RipException.
            throw new DbException(RipMessage.get().COMMON_UNEXPECTED_ERROR(), e);
        } catch (RipException e) {
            throw e;
        } catch (Throwable t) {
            LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
            throw new RipException(msg, t);
        }
        // Holds the one remote device id when the job succeeds.
        return ret;
    }
}
