/*
 * Hands out logger wrappers that forward to whatever ICnLoggerFactory was last set by init,
 * creating the real logger on first use. getLogger can therefore be called before init. Calls made
 * while no factory is set are dropped, and once a wrapper has its delegate it keeps it even if
 * init later sets another factory.
 */
package com.elbelio.hscs.focus.rip.dmn.notification.base;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;

/**
 * Notificationコンポーネントのロガーファクトリークラス
 */
public class CnLoggerFactory {
    /**
     * Read by every wrapper that has not yet built its delegate.
     */
    private static ICnLoggerFactory factory;

    /**
     * ロガーファクトリーのインスタンスを設定する
     * 
     * @param factory
     *            ロガーファクトリー
     */
    public static void init(ICnLoggerFactory factory) {
        CnLoggerFactory.factory = factory;
    }

    /**
     * ロガーを生成する
     * 
     * @param clazz
     *            ログを出力するクラス
     * @return ロガー
     */
    public static ICnLogger getLogger(Class<?> clazz) {
        return new ICnLogger() {
            private ICnLogger logger;
            
            // Builds the delegate at most once. Returns false, making the calling method a no-op,
            // while no factory is set or the factory returned null, and tries again on the next
            // call.
            private boolean init() {
                if( logger == null && factory != null ) {
                    logger = factory.generateLogger(clazz);
                }
                return logger != null;
            }

            @Override
            public void beginMethod(String methodName, Object... params) {
                if( init() ) {
                    logger.beginMethod(methodName, params);
                }
            }

            @Override
            public void debugFormat(String format, Object... check) {
                if( init() ) {
                    logger.debugFormat(format, check);
                }
            }

            @Override
            public void endMethod(String methodName) {
                if( init() ) {
                    logger.endMethod(methodName);
                }
            }

            @Override
            public void put(String suffix, LogMsg msg) {
                if( init() ) {
                    logger.put(suffix, msg);
                }
            }

            @Override
            public void putTrace(String suffix, LogMsg msg) {
                if( init() ) {
                    logger.putTrace(suffix, msg);
                }
            }

            @Override
            public void endMethod(String format, Object... check) {
                if( init() ) {
                    logger.endMethod(format, check);
                }
            }
        };
    }

}
