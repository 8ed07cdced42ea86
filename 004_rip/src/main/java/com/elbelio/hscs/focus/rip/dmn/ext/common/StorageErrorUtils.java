/*
 * Converts between hyphenated error code strings and part code/error number pairs, and compares a
 * pair against an IStorageErrorCode. parseErrorCode is the inbound path: it splits and parses the
 * string, and on malformed input it logs a trace and returns null instead of throwing, so callers
 * must check for null. getErrorCode is the outbound path and joins the two numbers with the same
 * delimiter.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.common;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * エラーコードに関するユーティリティ
 * 
 */
public class StorageErrorUtils {
    private static final ICommonLogger logger = CommonLoggerFactory
            .getLogger(StorageErrorUtils.class);

    /**
     * Shared by parsing and formatting; split treats it as a regular expression, where a lone
     * hyphen matches itself.
     */
    private static final String DELIMITER_ERROR_CODE = "-";

    /**
     * エラーコード文字列からエラー情報の取得。
     * 
     * <p>
     * ・エラーコードは、パートコードとエラーナンバーがハイフンで区切られた数字<br>
     * （例:016095-20570）<br>
     * を想定する。
     * 
     * @param errorCode エラー内容
     *            （例:016095-20570）
     * @return エラー情報
     *         <br>
     *         {@link #DELIMITER_ERROR_CODE}の区切り文字が想定外の場合は{@code null}を返す
     */
    public static StorageErrorInfo parseErrorCode(String errorCode) {
    	final String METHOD_NAME = "parseErrorCode";
        // errorCode must not be null, since split is called on it directly; String.split drops
        // trailing empty strings, so "016095-" yields one element and is rejected below.
        String[] parsedErrorCode = errorCode.split(DELIMITER_ERROR_CODE);

        if (parsedErrorCode.length != 2) {
            String maintenance = "errorCode:" + errorCode;
            LogMsg traceMsg = RipMessage.get()
                    .TRACE_MAINTENANCE_TRACE(maintenance);
            logger.put(METHOD_NAME, traceMsg);
            return null;
        }

        try {
            // parseInt drops leading zeros: "016095-20570" gives part code 16095 and error number
            // 20570, while an empty first part, as in "-5", throws NumberFormatException and ends
            // in null.
            int partCode = Integer.parseInt(parsedErrorCode[0]);
            int errorNumber = Integer.parseInt(parsedErrorCode[1]);
            return new StorageErrorInfo(partCode, errorNumber);

        } catch (NumberFormatException e) {
            String maintenance = "errorCode:" + errorCode + " "
                    + "errorMsg:" + e.getMessage();
            LogMsg traceMsg = RipMessage.get()
                    .TRACE_MAINTENANCE_TRACE(maintenance);
            logger.put(METHOD_NAME, traceMsg);

            // The full stack trace goes out as a second trace entry, after the entry with the code
            // and message.
            String stackTrace = ExceptionUtils.getFullStackTrace(e);
            LogMsg stackTraceMsg = RipMessage.get()
                    .TRACE_EXCEPTION(stackTrace);
            logger.put(METHOD_NAME, stackTraceMsg);
            return null;
        }
    }

    /**
     * エラーコードを取得する
     * 
     * @param storageError エラー情報
     * @return エラーコード
     */
    public static String getErrorCode(IStorageError storageError) {
        return getErrorCode(storageError.getPartCode(),
                storageError.getErrorNumber());
    }

    /**
     * エラーコードを取得する。
     * 
     * @param partCode パートコード。
     * @param errorNumber エラーナンバー
     * @return エラーコード
     */
    public static String getErrorCode(int partCode, int errorNumber) {
        // Leading zeros are not restored, so parsing "016095-20570" and formatting the result
        // gives "16095-20570".
        return partCode + DELIMITER_ERROR_CODE + errorNumber;
    }

    /**
     * 指定のパートコードとエラーナンバーが{@link IStorageErrorCode}がサポートするエラーコードかどうかを確認する。
     * 指定された{@link IStorageErrorCode}とパートコード・エラーナンバーが同じであればtrue。
     * 
     * @param errorCode {@link IStorageErrorCode}
     * @param partCode パートコード
     * @param errorNumber エラーナンバー
     * @return 判定結果
     */
    public static boolean matchesErrorCode(
            IStorageErrorCode errorCode, int partCode, int errorNumber) {

        return errorCode.getPartCode() == partCode
                && errorCode.getErrorNumber() == errorNumber;
    }

}
