/*
 * Builds the storage negotiator for a given storage series. One RmiConstants is derived from the
 * series and passed, together with the environment, access info and storage info, to the
 * negotiator for that series.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.AccessInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.StorageInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.base.IRmiStorageNegotiator;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

/**
 *
 * M-App / SVP の通信ファクトリクラス
 *
 */
public class RmiNegotiatorFactory {

    /**
     * ストレージシリーズに対応する REST-API による通信オブジェクトを取得する。
     *
     * @param accessInfo
     * @param storageInfo
     * @return REST-API による通信オブジェクト
     */
    public static IRmiStorageNegotiator createRmiNegotiator(
            RmiApiEnv rmiApiEnv, StorageSeries storageSeries, AccessInfo accessInfo, StorageInfo storageInfo) {
        // A new constants object is built from the series on every call, so each negotiator gets
        // its own instance for its series.
        RmiConstants rmiConstants = new RmiConstants(storageSeries);

        switch (storageSeries) {
        case HM800:
            return new RmiNegotiatorHM800(rmiApiEnv, rmiConstants, accessInfo, storageInfo);
        case R800:
            return new RmiNegotiatorR800(rmiApiEnv, rmiConstants, accessInfo, storageInfo);
        case HM700:
            return new RmiNegotiatorHM700(rmiApiEnv, rmiConstants, accessInfo, storageInfo);
        case R700:
            return new RmiNegotiatorR700(rmiApiEnv, rmiConstants, accessInfo, storageInfo);
        }
        // Any series other than the four cases above ends here. A null series fails earlier,
        // because a switch on a null enum throws NullPointerException.
        throw Assert.fail("The REST-API doesn't know the StorageSeries(" + storageSeries + ").");
    }
}
