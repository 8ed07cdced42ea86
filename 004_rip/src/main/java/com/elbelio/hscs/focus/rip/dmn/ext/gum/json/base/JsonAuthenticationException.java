package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;

/**
 * JSON-API呼び出し時の認証エラー（無効なセッション、HTTPステータス401）を表す。
 * <p>
 * 親：
 * {@link JsonInvocationException}
 * </p>
 */
public class JsonAuthenticationException extends JsonInvocationException {

    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ。HTTPステータスコードの値を保持する。
     * 
     * @param statusCode ステータスコード
     * @param log ログ文字列
     */
    public JsonAuthenticationException(int statusCode, LogMsg log) {
        // Keeps only the status code and log message, with no cause, unlike the exceptions that
        // wrap a failed call.
        super(statusCode, log);
    }
}
