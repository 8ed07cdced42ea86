/*
 * Builds the caller for one function type around the adapter that the negotiator hands out for
 * that same function, so each caller gets only its own adapter. The negotiator is asked once, and
 * only in the branch that matches, and nothing is kept between calls.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.def.RmiApiFunctionType;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.basic.caller.RmiInterfaceBasicCaller;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.cache.caller.RmiInterfaceCacheCaller;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.control.caller.RmiInterfaceControlCaller;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.licensekey.caller.RmiInterfaceLicenseKeyCaller;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.lunmanager.caller.RmiInterfaceLunManagerCaller;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.resourcegroup.caller.RmiInterfaceResourceGroupCaller;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.universalreplicator.caller.RmiInterfaceUniversalReplicatorCaller;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceNegotiator;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

/**
 * Rmi Interface の呼び出しをインスタンス化するFactoryです。
 */
public class RmiInterfaceCallerFactory {

    /**
     * 指定されたアプリケーション種別のRmi Interface呼び出しをインスタンス化して取得します。<br>
     *
     * @param interfaceNegotiator 利用するRmi Interface環境
     * @param functionType 利用する機能種別
     * @return Rmi Interface呼び出し
     */
    public static IRmiInterfaceCaller createInstance(IRmiInterfaceNegotiator interfaceNegotiator, RmiApiFunctionType functionType) {

        IRmiInterfaceCaller caller = null;
        // A null functionType throws NullPointerException here, because a switch on an enum
        // dereferences its value.
        switch (functionType) {

        case Control:
            caller = new RmiInterfaceControlCaller(interfaceNegotiator.getControlAdapter());
            break;

        case BasicInfo:
            caller = new RmiInterfaceBasicCaller(interfaceNegotiator.getBasicInfoAdapter());
            break;

        case LicenseKey:
            caller = new RmiInterfaceLicenseKeyCaller(interfaceNegotiator.getLicenseKeyAdapter());
            break;

        case LUNManager:
            caller = new RmiInterfaceLunManagerCaller(interfaceNegotiator.getLunManagerAdapter());
            break;

        case ResourceGroup:
            caller = new RmiInterfaceResourceGroupCaller(interfaceNegotiator.getResourceGroupAdapter());
            break;

        case UserManagement:
            Assert.unsupported();
            break;

        case Cache:
            caller = new RmiInterfaceCacheCaller(interfaceNegotiator.getCacheAdapter());
            break;

        case UniversalReplicator:
            caller = new RmiInterfaceUniversalReplicatorCaller(interfaceNegotiator.getUniversalReplicatorAdapter());
            break;

        // Framework, iSCSI and Pool have no case, so asking for any of them ends here by throwing
        // the exception that Assert.unsupported() returns.
        default:
            throw Assert.unsupported();
        }

        // Each branch that assigns a caller builds a new instance, so no caller object is shared
        // between calls to this factory.
        return caller;
    }
}
