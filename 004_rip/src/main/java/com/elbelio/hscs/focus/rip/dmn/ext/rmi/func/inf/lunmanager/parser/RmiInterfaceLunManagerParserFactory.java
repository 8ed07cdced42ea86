/*
 * Chooses a parser for a LUN manager interface definition, but the switch has only a default
 * branch, so every non-null definition ends in the exception from Assert.unsupported().
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.lunmanager.parser;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.IRmiInterfaceParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.lunmanager.RmiInterfaceLunManagerMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

/**
 * LUN管理機能におけるパーサーファクトリクラスです。
 * 
 */
public class RmiInterfaceLunManagerParserFactory {

    /**
     * インターフェースからパーサーのインスタンスを生成して返します。
     * 
     * @param <E> パース後のデータモデルクラス
     * @param lunManagerMeta インターフェース定義
     * @param modelType パース後のデータモデルクラス
     * @return パーサーのインスタンス
     */
    public static <E extends RmiDataModel> IRmiInterfaceParser<E> createInstance(
        RmiInterfaceLunManagerMeta lunManagerMeta, Class<E> modelType) {

        // サポートされているインターフェースはありません
        switch (lunManagerMeta) {
            // A null definition throws NullPointerException at the switch before reaching this
            // branch.
            default:
                throw Assert.unsupported();

        }
    }
}
