package com.elbelio.hscs.focus.rip.fw.rest.base;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.fw.base.RipException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Carries an HTTP status and extra response headers alongside the log message of RipException.
 */
public class RestException extends RipException {

    /**
     * HTTPステータスコード
     */
    private int statusCode = 500;

    /**
     * HTTPレスポンスの追加ヘッダ
     */
    private Map<String, String> additionalHeaders = new LinkedHashMap<String, String>();

    /**
     * インスタンスを生成する。<br>
     *
     * @param logMsg <br>
     */
    public RestException(LogMsg logMsg) {
        super(logMsg);
    }

    /**
     * インスタンスを生成する。<br>
     *
     * @param statusCode <br>
     * @param logMsg <br>
     */
    public RestException(int statusCode, LogMsg logMsg) {
        super(logMsg);
        this.statusCode = statusCode;
    }

    /**
     * インスタンスを生成する。<br>
     *
     * @param logMsg <br>
     * @param throwable <br>
     */
    public RestException(LogMsg logMsg, Throwable throwable) {
        super(logMsg, throwable);
    }

    /**
     * インスタンスを生成する。<br>
     *
     * @param statusCode <br>
     * @param logMsg <br>
     * @param throwable <br>
     */
    public RestException(int statusCode, LogMsg logMsg, Throwable throwable) {
        super(logMsg, throwable);
        this.statusCode = statusCode;
    }

    /**
     * HTTPステータスコードを取得する。<br>
     *
     * @return HTTPステータスコード
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * HTTPレスポンスの追加ヘッダを取得する。
     *
     * @return HTTPレスポンスの追加ヘッダ
     */
    public Map<String, String> getAdditionalHeaders() {
        return this.additionalHeaders;
    }
}
