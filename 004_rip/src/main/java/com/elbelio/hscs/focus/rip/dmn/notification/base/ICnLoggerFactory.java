package com.elbelio.hscs.focus.rip.dmn.notification.base;

/**
 * Notificationコンポーネントのロガーを生成するファクトリー (CnLoggerFactory.init で設定する)
 */
public interface ICnLoggerFactory {

    /**
     * ロガーを生成する
     *
     * @param clazz ログを出力するクラス
     * @return ロガー
     */
    ICnLogger generateLogger(Class<?> clazz);
}
