package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.ext.common.StorageErrorInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonBody;
import com.elbelio.hscs.focus.rip.fw.base.RipException;

/**
 * JSON-API呼び出し時のエラーを表す。
 * <p>
 * JSON呼び出しに対しエラーコードが返ってきた場合や、ステータスコードが200以外であった場合に利用する。<br>
 * 親：
 * {@link RipException}
 * </p>
 *
 * 
 */
public class JsonInvocationException extends RipException {

    private static final long serialVersionUID = 1L;

    private StorageErrorInfo errorInfo; 

    /**
     * Declared as Integer so that null can mean no HTTP status was recorded, as opposed to a
     * status value of 0.
     */
    private Integer statusCode; 

    /** The JSON body of the answer that reported the error (null: none was read). */
    private transient JsonBody<?> jsonBody;

    /**
     * コンストラクタ。
     * 
     * @param log ログオブジェクト。
     */
    public JsonInvocationException(LogMsg log) {
        super(log);
    }

    /**
     * コンストラクタ。原因例外のエラー情報とステータスコードを引き継ぐ。
     * 
     * @param log ログオブジェクト。
     * @param cause 原因オブジェクト。
     */
    public JsonInvocationException(LogMsg log, JsonInvocationException cause) {
        // Chaining keeps the storage error code and status from the cause, so callers can still
        // read them after rethrowing with a new message.
        super(log, cause);
        copyFields(cause);
    }

    /**
     * コンストラクタ。
     * 
     * @param log ログオブジェクト。
     * @param cause 原因オブジェクト。
     */
    public JsonInvocationException(
            LogMsg log, Throwable cause) {
        // Unlike the overload that takes a JsonInvocationException, this one copies nothing. A
        // JsonInvocationException passed as a plain Throwable therefore loses its errorInfo and
        // statusCode.
        super(log, cause);
    }

    /**
     * コンストラクタ。エラーコードの値を保持する。
     * 
     * @param errorInfo エラー情報
     * @param log ログ文字列
     */
    public JsonInvocationException(
            StorageErrorInfo errorInfo, LogMsg log) {

        super(log);
        this.errorInfo = errorInfo;
    }

    /**
     * コンストラクタ。エラーコードの値を保持する。
     * 
     * @param errorInfo エラー情報
     * @param log ログ文字列
     * @param cause 原因となった例外
     */
    public JsonInvocationException(
            StorageErrorInfo errorInfo, LogMsg log, Throwable cause) {

        super(log, cause);
        this.errorInfo = errorInfo;
    }

    /**
     * コンストラクタ。HTTPステータスコードの値を保持する。
     * 
     * @param statusCode ステータスコード
     * @param log ログ文字列
     */
    public JsonInvocationException(
            int statusCode, LogMsg log) {

        super(log);
        this.statusCode = statusCode;
    }

    /**
     * コンストラクタ。HTTPステータスコードの値を保持する。
     * 
     * @param statusCode ステータスコード
     * @param log ログ文字列
     * @param cause 原因となった例外
     */
    public JsonInvocationException(
            int statusCode, LogMsg log, Throwable cause) {

        super(log, cause);
        this.statusCode = statusCode;
    }

    /**
     * エラーコードを取得する
     * 
     * @return エラー情報
     */
    public StorageErrorInfo getErrorInfo() {
        return errorInfo;
    }

    /**
     * HTTPステータスコードを取得する
     * 
     * @return HTTPステータスコード
     */
    public Integer getStatusCode() {
        return statusCode;
    }

    /**
     * JSONボディを取得する
     * 
     * @return the JSON body of the answer that reported the error, or null
     */
    public JsonBody<?> getJsonBody() {
        return jsonBody;
    }

    /**
     * JSONボディを設定する
     * 
     * @param jsonBody the JSON body of the answer that reported the error
     */
    public void setJsonBody(JsonBody<?> jsonBody) {
        this.jsonBody = jsonBody;
    }

    /**
     * スーパークラスのコンストラクタ呼び出し後、本例外のメンバ変数をコピーする。
     * 
     * @param src コピー元の例外
     */
    protected void copyFields(JsonInvocationException src) {
        // These are read through the getters, so a subclass that overrides them decides what is
        // copied.
        this.errorInfo = src.getErrorInfo();
        this.statusCode = src.getStatusCode();
        this.jsonBody = src.getJsonBody();

    }
}
