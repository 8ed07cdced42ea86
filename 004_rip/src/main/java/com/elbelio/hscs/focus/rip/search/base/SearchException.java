package com.elbelio.hscs.focus.rip.search.base;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

/**
 * 検索機能の例外エンティティ
 */
public class SearchException extends RestException {
    /**
     * Defaults to 500 when a constructor without a statusCode is used.
     */
    private int statusCode = HttpServletResponse.SC_INTERNAL_SERVER_ERROR;

    /** 追加ヘッダー. 必要に応じて、呼び出し元で設定する. */
    private Map<String, String> additionalHeaders = new LinkedHashMap<String, String>();

    /**
     * <p>
     * コンストラクタ.
     * </p>
     *
     * @param logMsg 例外のログメッセージ
     */
    public SearchException(LogMsg logMsg) {
        super(logMsg);
    }

    /**
     * <p>
     * コンストラクタ.
     * </p>
     *
     * @param statusCode 例外のステータスコード
     * @param logMsg 例外のログメッセージ
     */
    public SearchException(int statusCode, LogMsg logMsg) {
        super(logMsg);
        this.statusCode = statusCode;
    }

    /**
     * <p>
     * コンストラクタ.
     * </p>
     *
     * @param logMsg 例外のログメッセージ
     * @param cause 原因例外
     */
    public SearchException(LogMsg logMsg, Throwable cause) {
        super(logMsg, cause);
    }

    /**
     * <p>
     * コンストラクタ.
     * </p>
     *
     * @param statusCode  例外のステータスコード
     * @param logMsg 例外のログメッセージ
     * @param cause 原因例外
     */
    public SearchException(int statusCode, LogMsg logMsg, Throwable cause) {
        super(logMsg, cause);
        this.statusCode = statusCode;
    }

    @Override
    public int getStatusCode() {
        return this.statusCode;
    }

    @Override
    public Map<String, String> getAdditionalHeaders() {
        return additionalHeaders;
    }
}
