package com.elbelio.hscs.focus.rip.dmn.notification.base;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;

/**
 * Notificationコンポーネントのロガー
 */
public interface ICnLogger {

    /**
     * メソッドの開始時に呼び出します。
     *
     * @param methodName メソッド名
     * @param params 引数
     */
    void beginMethod(String methodName, Object... params);

    /**
     * デバッグログ出力
     *
     * @param format 書式パターン
     * @param check 埋め込み文字列
     */
    void debugFormat(String format, Object... check);

    /**
     * メソッドから処理を戻す時に呼び出します。
     *
     * @param methodName メソッド名
     */
    void endMethod(String methodName);

    /**
     * メソッドから処理を戻す時に呼び出します。
     *
     * @param methodName メソッド名
     * @param params 戻り値など
     */
    void endMethod(String methodName, Object... params);

    /**
     * メッセージを出力します。
     *
     * @param suffix メソッド名
     * @param msg メッセージ
     */
    void put(String suffix, LogMsg msg);

    /**
     * メッセージをトレースとして出力します。
     *
     * @param suffix メソッド名
     * @param msg メッセージ
     */
    void putTrace(String suffix, LogMsg msg);
}
