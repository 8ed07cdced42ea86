/*
 * Sends a metadata constant to the parser factory for its function area. The generic meta is
 * narrowed to that area's concrete enum, so the sub-factory receives the exact constant. The model
 * class is passed through unchanged, which types the returned parser to E. Unlike the caller
 * factory, UserManagement has a real branch here and delegates to the user parser factory.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiInterfaceMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.basic.RmiInterfaceBasicMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.basic.parser.RmiInterfaceBasicParserFactory;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.cache.RmiInterfaceCacheMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.cache.parser.RmiInterfaceCacheParserFactory;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.control.RmiInterfaceControlMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.control.parser.RmiInterfaceControlParserFactory;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.licensekey.RmiInterfaceLicenseKeyMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.licensekey.parser.RmiInterfaceLicenseKeyParserFactory;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.lunmanager.RmiInterfaceLunManagerMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.lunmanager.parser.RmiInterfaceLunManagerParserFactory;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.resourcegroup.RmiInterfaceResourceGroupMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.resourcegroup.parser.RmiInterfaceResourceGroupParserFactory;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.universalreplicator.RmiInterfaceUniversalReplicatorMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.universalreplicator.parser.RmiInterfaceUniversalReplicatorParserFactory;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.user.RmiInterfaceUserMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.user.parser.RmiInterfaceUserParserFactory;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

/**
 * Rmi Interfaceパースクラスをインスタンス化するFactoryです。
 */
public class RmiInterfaceParserFactory {

    /**
     * 指定されたアプリケーション種別に対応したパースをインスタンス化して取得します。<br>
     * DataModelオプションで指定されたClassのインスタンスが取得できます。
     * @param rmiMeta Rmi Interface Metadata
     * @param modelType Model Class
     * @return Rmi Interface Metadata に基づいたパーシング機能
     */
    public static <E extends RmiDataModel> IRmiInterfaceParser<E> createInstance(IRmiInterfaceMeta rmiMeta, Class<E> modelType) {

        IRmiInterfaceParser<E> parser = null;
        // The function type that the meta reports picks the branch. Each meta enum reports one
        // fixed type; for example, RmiInterfaceBasicMeta always returns BasicInfo, so every one of
        // its constants lands in the BasicInfo case.
        switch (rmiMeta.getFunctionType()) {

        case Control:
            // Each cast assumes that the meta's class matches the function type it reports. A meta
            // whose getFunctionType named a different area would fail at its cast with
            // ClassCastException.
            RmiInterfaceControlMeta controlMeta = (RmiInterfaceControlMeta)rmiMeta;
            parser = RmiInterfaceControlParserFactory.createInstance(controlMeta, modelType);
            break;

        case BasicInfo:
            // The cast back to RmiInterfaceBasicMeta gives the basic sub-factory the concrete
            // constant, such as GetLUPathIndex or RJiPGInfoDetail, that is being parsed.
            RmiInterfaceBasicMeta basicMeta = (RmiInterfaceBasicMeta)rmiMeta;
            parser = RmiInterfaceBasicParserFactory.createInstance(basicMeta, modelType);
            break;

        case LicenseKey:
            RmiInterfaceLicenseKeyMeta licenseMeta = (RmiInterfaceLicenseKeyMeta)rmiMeta;
            parser = RmiInterfaceLicenseKeyParserFactory.createInstance(licenseMeta, modelType);
            break;

        case LUNManager:
            RmiInterfaceLunManagerMeta lunMeta = (RmiInterfaceLunManagerMeta)rmiMeta;
            parser = RmiInterfaceLunManagerParserFactory.createInstance(lunMeta, modelType);
            break;

        case ResourceGroup:
            RmiInterfaceResourceGroupMeta resourceGroupMeta = (RmiInterfaceResourceGroupMeta)rmiMeta;
            parser = RmiInterfaceResourceGroupParserFactory.createInstance(resourceGroupMeta, modelType);
            break;

        case UserManagement:
            RmiInterfaceUserMeta userMeta = (RmiInterfaceUserMeta)rmiMeta;
            parser = RmiInterfaceUserParserFactory.createInstance(userMeta, modelType);
            break;

        case Cache:
            RmiInterfaceCacheMeta cacheMeta = (RmiInterfaceCacheMeta)rmiMeta;
            parser = RmiInterfaceCacheParserFactory.createInstance(cacheMeta, modelType);
            break;

        case UniversalReplicator:
            RmiInterfaceUniversalReplicatorMeta universalReplicatorMeta = (RmiInterfaceUniversalReplicatorMeta)rmiMeta;
            parser = RmiInterfaceUniversalReplicatorParserFactory.createInstance(universalReplicatorMeta, modelType);
            break;

        // Framework, iSCSI and Pool reach this branch and throw the exception that
        // Assert.unsupported() returns. A null function type fails earlier, at the switch, with
        // NullPointerException.
        default:
            throw Assert.unsupported();
        }

        // Returns whatever the chosen sub-factory produced without checking it, so a null from a
        // sub-factory reaches the caller unchanged.
        return parser;
    }

}
