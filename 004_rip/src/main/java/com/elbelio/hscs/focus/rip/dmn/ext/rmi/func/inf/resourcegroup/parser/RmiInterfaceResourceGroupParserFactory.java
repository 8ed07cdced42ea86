/*
 * Maps each resource group interface definition to a new parser of the matching type, built with
 * the requested model class. A fresh parser is made on every call, and nothing is cached between
 * calls.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.resourcegroup.parser;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.IRmiInterfaceParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.resourcegroup.RmiInterfaceResourceGroupMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

/**
 * リソースグループ機能におけるパーサーファクトリクラスです。
 * 
 */
public class RmiInterfaceResourceGroupParserFactory {

    /**
     * インターフェースからパーサーのインスタンスを生成して返します。
     * 
     * @param <E> パース後のデータモデルクラス
     * @param resourceGroupMeta インターフェース定義
     * @param modelType パース後のデータモデルクラス
     * @return パーサーのインスタンス
     */
    public static <E extends RmiDataModel> IRmiInterfaceParser<E> createInstance(
        RmiInterfaceResourceGroupMeta resourceGroupMeta, Class<E> modelType) {

        // Stays null only if no case matches, but that path throws instead, so the returned parser
        // is never null.
        IRmiInterfaceParser<E> parser = null;

        // All five RmiInterfaceResourceGroupMeta constants have a case, so the default is reached
        // only by a constant added without one; a null definition throws NullPointerException
        // here.
        switch (resourceGroupMeta) {
            case RSGgetRsgsEx: {
                parser = new RmiInterfaceGetRsgsExParser<E>(modelType);
            }
            break;

            case HUVMgetVDKCs: {
                parser = new RmiInterfaceGetVDKCsParser<E>(modelType);
            }
            break;

            case HUVMsetOperation: {
                parser = new RmiInterfaceSetOperationParser<E>(modelType);
            }
            break;

            case RSGsetMigrateRsc: {
                parser = new RmiInterfaceSetMigrateRscParser<E>(modelType);
            }
            break;

            case HUVMsetVirtualLdev: {
                parser = new RmiInterfaceSetVirtualLdevParser<E>(modelType);
            }
            break;

            default:
                throw Assert.unsupported();

        }

        return parser;
    }
}
