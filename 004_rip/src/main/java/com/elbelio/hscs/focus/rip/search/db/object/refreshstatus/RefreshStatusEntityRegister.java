/*
 * Keeps one search-database row per storage device that records its refresh state, looked up by
 * device ID. Each public status-change method routes to changeRefreshStatus. That method reads the
 * existing row and inserts a new one if there is none; otherwise it checks whether the transition
 * is allowed and updates a clone. It then stamps times or error details and commits through a
 * SearchDatabaseRegister. changePartialRefreshTime only updates the partial-update timestamps, and
 * only when the search environment asks for additional response info. Both write paths catch every
 * Throwable and log it as a trace, so callers never receive a database or assertion failure from
 * this class.
 */
package com.elbelio.hscs.focus.rip.search.db.object.refreshstatus;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiError;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.base.StringUtil;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.utils.DatabaseFindUtils;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;
import com.elbelio.hscs.focus.rip.search.db.model.RefreshStatusEntity;
import com.elbelio.hscs.focus.rip.search.db.object.SearchDatabaseRegister;
import com.elbelio.hscs.focus.rip.search.enums.DatabaseOperationType;
import com.elbelio.hscs.focus.rip.search.enums.RefreshStatusesStatus;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * SearchDatabaseのRefreshStatusesTableへのデータ登録
 */
public class RefreshStatusEntityRegister {

    /** ロガー */
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(RefreshStatusEntityRegister.class);

    /**
     * RefreshStatusEntityセットを判別するキーセット。
     * これを元に単一要素のRefreshStatusEntitySetをDBから取得する。
     */
    private static final LinkedHashSet<String> REFRESH_STATUS_KEY = new LinkedHashSet<String>() {
        {
            // The only key field is storageDeviceId, so findAllFromStorage returns rows mapped by
            // device ID, which getSingleRecordFromDb then looks up directly.
            add("storageDeviceId");
        }
    };

    /** Storage Device IDフィールドのフィールド名 (DBソート用) */
    private static final String ORDER_KEY = "storageDeviceId";

    /** SearchRipManagerContext */
    private SearchRipManagerContext srip;

    /** StorageEntity */
    private StorageEntity storage;

    /** エラーメッセージを表示するロケール */
    private Locale errorMessageLocale;

    /**
     * コンストラクタ
     * @param srip 検出コンテキストサービス
     * @param storage 検出対象STORAGE(DB)
     * @param errorMessageLocale エラーメッセージを表示するロケール (nullの場合はデフォルトロケールを使用)
     */
    public RefreshStatusEntityRegister(SearchRipManagerContext srip, StorageEntity storage, Locale errorMessageLocale) {
        // The storage's device ID is both the lookup key for the existing row and the ID written
        // into a newly inserted row.
        this.srip = srip;
        this.storage = storage;
        this.errorMessageLocale = errorMessageLocale;
    }

    /**
     * 検出状態をQueuedに変更します。
     */
    public void changeIntoQueuedStatus() {
        final String METHOD_NAME = "changeIntoQueuedStatus";
        logger.beginMethod(METHOD_NAME);

        try {
            // A null error is fine here because only the Failed and PartiallyNotUpdated branches
            // read the error argument.
            changeRefreshStatus(RefreshStatusesStatus.Queued, null);
        } finally {
            logger.endMethod(METHOD_NAME);
        }
    }

    /**
     * 検出状態をStartedに変更します。
     */
    public void changeIntoStartedStatus() {
        final String METHOD_NAME = "changeIntoStartedStatus";
        logger.beginMethod(METHOD_NAME);

        try {
            changeRefreshStatus(RefreshStatusesStatus.Started, null);
        } finally {
            logger.endMethod(METHOD_NAME);
        }
    }

    /**
     * 検出状態をSucceededに変更します。
     */
    public void changeIntoRefreshedStatus() {
        final String METHOD_NAME = "changeIntoRefreshedStatus";
        logger.beginMethod(METHOD_NAME);

        try {
            changeRefreshStatus(RefreshStatusesStatus.Succeeded, null);
        } finally {
            logger.endMethod(METHOD_NAME);
        }
    }

    /**
     * 検出状態をFailedに変更します。
     * @param error エラー情報
     */
    public void changeIntoFailedStatus(Throwable error) {
        final String METHOD_NAME = "changeIntoFailedStatus";
        logger.beginMethod(METHOD_NAME);

        try {
            // The error must be non-null: setErrorInfo reaches Assert.fail on null, and whatever
            // that raises is caught and logged in changeRefreshStatus, so no row is written.
            changeRefreshStatus(RefreshStatusesStatus.Failed, error);
        } finally {
            logger.endMethod(METHOD_NAME);
        }
    }

    /**
     * 検出状態をPartiallyNotUpdatedに変更します。
     * @param error エラー情報
     */
    public void changeIntoPartiallyNotUpdatedStatus(Throwable error) {
        final String METHOD_NAME = "changeIntoPartiallyNotUpdatedStatus";
        logger.beginMethod(METHOD_NAME);

        try {
            changeRefreshStatus(RefreshStatusesStatus.PartiallyNotUpdated, error);
        } finally {
            logger.endMethod(METHOD_NAME);
        }
    }

    /**
     * PartialRefreshTimeを変更します。
     * @param status 変更するステータス
     */
    public void changePartialRefreshTime(RefreshStatusesStatus status) {
        final String METHOD_NAME = "changePartialRefreshTime";

        // When no additional info is needed the method returns before opening a register, so
        // nothing is read or written.
        if (!srip.getSearchEnv().needsResponseWithAdditionalInfo()) {
            return;
        }

        try {
            try (SearchDatabaseRegister<RefreshStatusEntity> databaseRegister = new SearchDatabaseRegister<>(srip,
                    RefreshStatusEntity.class)) {
                // The operation is always UPDATE; unlike changeRefreshStatus there is no insert
                // path for a device that has no row yet.
                DatabaseOperationType operationType = DatabaseOperationType.UPDATE;

                // Refresh Status Entityの取得
                RefreshStatusEntity targetEntity = getSingleRecordFromDb();

                // Refresh Status Entityの設定
                if (targetEntity != null) {
                    // Only Started and Succeeded set a partial-update timestamp; any other status
                    // leaves the entity as read, and it is still written back.
                    if (RefreshStatusesStatus.Started == status) {
                        targetEntity.setPartialUpdateStartedTime(System.currentTimeMillis());
                    } else if (RefreshStatusesStatus.Succeeded == status) {
                        targetEntity.setPartialUpdateSucceededTime(System.currentTimeMillis());
                    }
                }

                // データベース登録
                databaseRegister.addDatabaseRecord(operationType, targetEntity);
                // The commit runs inside try-with-resources, so the register is closed after the
                // commit or when an exception leaves the block.
                databaseRegister.commitDatabaseRecord();
            }
        } catch (Throwable t) {
            // 検出ステータス更新に失敗してもログ出力のみ
            String stackTrace = ExceptionUtils.getFullStackTrace(t);
            // Any Throwable, including Errors, ends here; its full stack trace is logged as a
            // trace message and the status change is silently lost.
            LogMsg traceMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
            logger.put(METHOD_NAME, traceMsg);
        }
    }

    /**
     * 検出状態を変更します。
     * @param status 変更するステータス
     * @param error エラー情報
     */
    @SuppressWarnings("null")
    private void changeRefreshStatus(RefreshStatusesStatus status, Throwable error) {
        final String METHOD_NAME = "changeRefreshStatus";

        try {
            RefreshStatusEntity targetEntity = null;
            // UPDATE is the default and switches to INSERT only when the device has no row yet.
            DatabaseOperationType operationType = DatabaseOperationType.UPDATE;

            // Refresh Status Entityの取得
            RefreshStatusEntity existEntity = getSingleRecordFromDb();

            // 条件に応じて生成
            if (existEntity == null) {
                // A first status for a device skips the transition check, because there is no
                // previous status to compare against.
                targetEntity = new RefreshStatusEntity();
                targetEntity.setStorageDeviceId(storage.getDevId());
                operationType = DatabaseOperationType.INSERT;
            } else {
                // ステータス遷移の可能条件の検証
                if (!needsChangeRefreshStatus(existEntity.getStatus(), status)) {
                    // A rejected transition returns without opening a register, so the stored row
                    // keeps its previous status and error fields.
                    return;
                }

                // クローンの作成
                targetEntity = (RefreshStatusEntity) existEntity.clone();
            }

            // The status, the cleared error fields and the timestamps are all set on targetEntity:
            // a clone of the existing row, or the new one.
            try (SearchDatabaseRegister<RefreshStatusEntity> databaseRegister = new SearchDatabaseRegister<>(srip,
                    RefreshStatusEntity.class)) {

                // Refresh Status Entityの設定
                targetEntity.setStatus(status);
                // Error fields are cleared on every change, so a later Queued, Started or
                // Succeeded does not keep an earlier failure's details; Failed and
                // PartiallyNotUpdated fill them again below.
                clearErrorInfo(targetEntity);

                switch (status) {
                // Queued changes only the status and the cleared error fields; neither time field
                // is touched.
                case Queued:
                    // 設定なし
                    break;
                case Started:
                    targetEntity.setLastStartedTime(System.currentTimeMillis());
                    break;
                case Succeeded:
                    targetEntity.setLastSucceededTime(System.currentTimeMillis());
                    break;
                case Failed:
                    setErrorInfo(targetEntity, error);
                    break;
                case PartiallyNotUpdated:
                    setErrorInfo(targetEntity, error);
                    break;
                default:
                    // Any status outside the five handled cases reaches Assert.fail.
                    Assert.fail();
                    break;
                }

                // データベース登録
                databaseRegister.addDatabaseRecord(operationType, targetEntity);
                databaseRegister.commitDatabaseRecord();
            }
        } catch (Throwable t) {
            // 検出ステータス更新に失敗してもログ出力のみ
            String stackTrace = ExceptionUtils.getFullStackTrace(t);
            LogMsg traceMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
            logger.put(METHOD_NAME, traceMsg);
        }
    }

    /**
     * 遷移前後のステータスが適切な場合のみtrueを返します。
     * @param beforeStatus 移行元ステータス
     * @param afterStatus 移行先ステータス
     * @return 適切な場合のみtrueを返します。
     */
    private boolean needsChangeRefreshStatus(RefreshStatusesStatus beforeStatus, RefreshStatusesStatus afterStatus) {
        boolean needsChange;
        // Only PartiallyNotUpdated is restricted. For example, if the stored status is Queued or
        // Failed, a request for PartiallyNotUpdated returns false and nothing is written, while
        // from Started it returns true. Every other target, including a repeat of the current
        // status, is always allowed.
        switch (afterStatus) {
        case PartiallyNotUpdated:
            switch (beforeStatus) {
            // Queued、FailedからPartiallyNotUpdatedへは遷移しない
            case Queued:
            case Failed:
                needsChange = false;
                break;
            default:
                needsChange = true;
            }
            break;
        default:
            needsChange = true;
        }
        return needsChange;
    }

    /**
     * ステータス情報が保持されるのは1件のため、該当レコードを取得します。
     * @throws DbException データベースに関する事象で失敗した場合
     * @return RefreshStatusEntityクラス
     */
    private RefreshStatusEntity getSingleRecordFromDb() throws DbException {
        RefreshStatusEntity result = null;

        // Reads this device's RefreshStatus rows into a map keyed by REFRESH_STATUS_KEY and
        // ordered by storageDeviceId.
        Map<String, RefreshStatusEntity> existDataMap = DatabaseFindUtils.findAllFromStorage(srip.getSearchDbCtrl(),
                storage.getDevId(), RefreshStatusEntity.class, REFRESH_STATUS_KEY, ORDER_KEY, false);

        // The result is null when the device has no row yet, which drives the INSERT branch in
        // changeRefreshStatus.
        result = existDataMap.get(storage.getDevId());

        return result;
    }

    /**
     * エラー情報に関するデータをクリアします。
     * @param entity RefreshStatusEntityクラス
     */
    private void clearErrorInfo(RefreshStatusEntity entity) {
        // Nulls all nine error columns: message ID, message, cause, solution, three RAID manager
        // fields and two RMI fields.
        entity.setErrorMessageId(null);
        entity.setErrorMessage(null);
        entity.setErrorCause(null);
        entity.setErrorSolution(null);
        entity.setRmErrorCode(null);
        entity.setRmErrorSSB1(null);
        entity.setRmErrorSSB2(null);
        entity.setRmiErrorCode(null);
        entity.setRmiErrorData(null);
    }

    /**
     * エラー情報に関するデータを設定します。
     * @param entity RefreshStatusEntityクラス
     * @param error エラー情報
     */
    private void setErrorInfo(RefreshStatusEntity entity, Throwable error) {
        if (error == null) {
            Assert.fail();
        }

        LogMsg msg = null;
        // A RipException supplies its own message. A RaidManagerException also fills the SSB
        // fields, and an RmiInvocationException fills the RMI code fields. Any other Throwable
        // gets the common unexpected-error message and no codes.
        if (error instanceof RipException) {
            RipException re = (RipException) error;
            msg = re.getMsg();

            if (re instanceof RaidManagerException) {
                SsbCode ssbCode = ((RaidManagerException) re).getSsbCode();
                // With a null SSB code, the three RAID manager fields stay null as cleared by
                // clearErrorInfo.
                if (ssbCode != null) {
                    entity.setRmErrorSSB1(ssbCode.getSsb1());
                    entity.setRmErrorSSB2(ssbCode.getSsb2());
                    entity.setRmErrorCode(ssbCode.getCode());
                }
            } else if (re instanceof RmiInvocationException) {
                RmiError rmiError = ((RmiInvocationException) re).getRmiError();
                if (rmiError != null) {
                    // Both RMI codes are stored as text via String.valueOf.
                    entity.setRmiErrorCode(String.valueOf(rmiError.getErrCode1()));
                    entity.setRmiErrorData(String.valueOf(rmiError.getErrCode2()));
                }
            }
        } else {
            // 未定義 : 不測の例外
            msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
        }

        // A null constructor locale falls back to the JVM default each time an error is recorded.
        Locale locale = errorMessageLocale;
        if (locale == null) {
            locale = Locale.getDefault();
        }

        // Body部には以下の形式で情報が格納されている想定
        // <Message> #delimiter# <Cause> #delimiter# <Solution>
        String text = msg.formatBody(locale);
        // For example, "A #delimiter# B #delimiter# C" splits into "A ", " B " and " C", so the
        // surrounding spaces are kept. Trailing empty parts are dropped by String.split, so a body
        // ending in a delimiter yields fewer than three parts.
        String[] splitMessage = text.split("#delimiter#");

        // Any part count other than three fails here, before any error field has been set on the
        // entity.
        Assert.check(splitMessage.length == 3, "Message " +
                msg.getLogMsgDef().getMessageIDAndType() +
                " isn't written in \"msg-focus-restapi.xls\" file");

        entity.setErrorMessageId(msg.getMsgDef().getMessageIDAndType());
        // Each of the three parts is passed through StringUtil.shorten with a limit of 2048.
        entity.setErrorMessage(StringUtil.shorten(splitMessage[0], 2048));
        entity.setErrorCause(StringUtil.shorten(splitMessage[1], 2048));
        entity.setErrorSolution(StringUtil.shorten(splitMessage[2], 2048));
    }
}
