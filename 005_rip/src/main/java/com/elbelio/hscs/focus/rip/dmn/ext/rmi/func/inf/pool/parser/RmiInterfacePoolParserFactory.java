package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.pool.parser;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.IRmiInterfaceParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.pool.RmiInterfacePoolMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

/**
 * RMIデータとサービス層のモデル間のパーサを作成するファクトリクラスです。
 *
 */
public class RmiInterfacePoolParserFactory {
    /**
     * RMIデータとサービス層のモデル間のパーサを作成するファクトリメソッドです。<br>
     *
     * @param <E> モデルの型
     * @param poolMeta プールメタデータ
     * @param modelType モデルの実装型
     * @return パーサ
     */
    @SuppressWarnings("unchecked")
    public static <E extends RmiDataModel> IRmiInterfaceParser<E> createInstance(
            RmiInterfacePoolMeta poolMeta, Class<E> modelType) {

        // The assignment to null only satisfies definite assignment; every switch branch either
        // sets parser or throws.
        IRmiInterfaceParser<E> parser = null;

        switch (poolMeta) {
            case GetAllPoolInfo:
                // The parser is typed by its own model; the meta fixes that E is that model.
                parser = (IRmiInterfaceParser<E>) new RmiInterfaceGetAllPoolInfoParser<E>(modelType);
                break;
            default:
                // Each new RmiInterfacePoolMeta constant needs a case here, or this factory
                // throws.
                throw Assert.unsupported();
        }

        return parser;
    }
}
