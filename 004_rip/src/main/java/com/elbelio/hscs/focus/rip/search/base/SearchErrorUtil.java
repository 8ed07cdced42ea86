package com.elbelio.hscs.focus.rip.search.base;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiSameUserException;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.ctrl.DatabaseController;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.model.IResourceCollection;
import com.elbelio.hscs.focus.rip.search.db.model.RefreshStatusEntity;
import com.elbelio.hscs.focus.rip.search.enums.RefreshStatusesStatus;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * 検索機能用の例外ユーティリティ
 */
public class SearchErrorUtil {
    /** ロガー */
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(SearchErrorUtil.class);

    /**
     * <P>
     * RipException から 既定ルールに基づきhttpレスポンスを生成する。<br>
     * </P>
     *
     * @param ripException RipException
     * @return HttpResult
     */
    public static HttpResult<? extends IResourceCollection> getCommonHttpResult(RipException ripException) {
        // searchException is used only in the RmiSameUserException branch; in every other case the
        // original exception is returned with a 500 status.
        RipException searchException = handleCommonException(ripException);
        if (ripException instanceof RmiSameUserException) {
            // Same-user conflicts become 503 carrying the search-specific message; the HTTP status
            // here is set on its own, separate from the one stored inside the exception.
            return new HttpResult<>(HttpServletResponse.SC_SERVICE_UNAVAILABLE, searchException);
        } else {
            return new HttpResult<>(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, ripException);
        }
    }

    /**
     * <P>
     * 例外の種類に基づいて、検索機能専用の例外へ変更する。<br>
     * RipException --&gt; SearchException
     * </P>
     *
     * @param ripException RipException
     * @return RipException
     */
    public static RipException handleCommonException(RipException ripException) {
        // Only RmiSameUserException is converted into a SearchException; every other exception is
        // returned as the same instance.
        if (ripException instanceof RmiSameUserException) {
            return new SearchException(HttpServletResponse.SC_SERVICE_UNAVAILABLE,
                RipMessage.get().SEARCH_SAME_USER_OPERATION_ERROR(),
                ripException);
        } else {
            return ripException;
        }
    }

    /**
     * <P>
     * RmiSameUserException から 既定ルールに基づきhttpレスポンスを生成する。<br>
     * </P>
     *
     * @param rmiSameUserException RmiSameUserException
     * @param databaseController DatabaseController
     * @param storageDeviceId StorageのデバイスID
     * @return HttpResult
     */
    public static HttpResult<? extends IResourceCollection> getHttpResult(RmiSameUserException rmiSameUserException,
            DatabaseController databaseController, String storageDeviceId) {
        // Checks the refresh status before building the response; a failed DB lookup counts as not
        // refreshing.
        boolean isRefreshing = checkRefreshmentStorage(databaseController, storageDeviceId);
        if (isRefreshing) { //Storageが再作成中の場合
            // Gives the same 503 as the else branch, because getCommonHttpResult converts the
            // exception itself; the exception is passed unwrapped so that it keeps its type.
            return getCommonHttpResult(rmiSameUserException);
        } else {
            return getCommonHttpResult(rmiSameUserException);
        }
    }

    /**
     * <P>
     * RmiSameUserException から 既定ルールに基づき例外を生成する。<br>
     * </P>
     *
     * @param rmiSameUserException RmiSameUserException
     * @param databaseController DatabaseController
     * @param storageDeviceId StorageのデバイスID
     * @return RipException
     */
    public static RipException handleException(RmiSameUserException rmiSameUserException,
            DatabaseController databaseController, String storageDeviceId) {
        // Gives a SearchException only while the storage is being refreshed; otherwise the caller
        // gets the original RMI exception.
        boolean isRefreshing = checkRefreshmentStorage(databaseController, storageDeviceId);
        if (isRefreshing) { //Storageが再作成中の場合
            return handleCommonException(rmiSameUserException);
        } else {
            return rmiSameUserException;
        }
    }

    /**
     * <P>
     * 再作成中Storageの判定. <br>
     * Storageが再作成中なのか判定を行う内部処理
     * </P>
     *
     * @param databaseController DatabaseController
     * @param storageDeviceId StorageのデバイスID
     * @return 再作成中ならtrue、再作成中ではない場合、false
     */
    private static boolean checkRefreshmentStorage(DatabaseController databaseController, String storageDeviceId) {
        final String METHOD_NAME = "checkRefreshmentStorage";

        // Stays null if the query throws DbException, so a DB failure is logged and the method
        // then returns false rather than propagating.
        List<RefreshStatusEntity> resultList = null;
        //RefreshStatusからDB検索
        try (EntityAccessor<RefreshStatusEntity> ea = databaseController.openAccessor(RefreshStatusEntity.class)) {
            resultList = ea.find("where storage_device_id = ?", storageDeviceId);

        } catch (DbException e) {
            String stackTrace = ExceptionUtils.getFullStackTrace(e);
            logger.put(METHOD_NAME, RipMessage.get().TRACE_EXCEPTION(stackTrace));
        }

        //取得した RefreshStatusの結果よりRefreshStatusesStatus.Startedの場合
        if (resultList != null) {
            for (RefreshStatusEntity refreshStatusEntity : resultList) {
                // True if any row for the device is Started; no rows, or rows with other statuses,
                // give false.
                if (refreshStatusEntity.getStatus() == RefreshStatusesStatus.Started) {
                    return true;
                }
            }
        }
        return false;
    }

}
