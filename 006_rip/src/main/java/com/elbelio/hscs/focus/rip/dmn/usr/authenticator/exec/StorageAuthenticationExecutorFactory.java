/*
 * Picks the authentication executor from the product type in the shared CommonEnvironment, and for
 * HCS REST also from the non-root flag and the storage series. HCS REST in non-root mode gets the
 * REST executor. Otherwise both controllers are asserted present and the series selects the MApp,
 * SVP or GUM executor. The platform product types each map straight to one executor with no series
 * or controller check, and any other type ends in Assert.unsupported.
 */
package com.elbelio.hscs.focus.rip.dmn.usr.authenticator.exec;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipEnvironment;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.RaidManagerController;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.RmiApiController;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironment;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.dmn.base.model.ProductType;

public class StorageAuthenticationExecutorFactory {

    /**
     * AuthenticatorのExecutorクラスを生成する。
     * 製品種別と、HCS_RESTの場合はEnableNonRootModeのフラグおよびストレージ機種によって
     * 実行させるExecutorクラス（認証手段）を変える。
     * @param series
     * @param env
     * @param rm
     * @param rmi
     * @return 認証Executor
     */
    public static IStorageAuthenticationExecutor createInstance(StorageSeries series,
            RipEnvironment env,
            RaidManagerController rm,
            RmiApiController rmi) {

        final ProductType prodType = CommonEnvironmentHolder.getInstance().getEnv().getProductType();
        switch (prodType) {
            case HCS_REST: {
                final CommonEnvironment cEnv = CommonEnvironmentHolder.getInstance().getEnv();
                //非Rootモードの場合はREST接続で認証する
                if (cEnv.isEnableNonRootMode()) {
                    // This return comes before the controller check, so rm and rmi may be null in
                    // non-root mode.
                    return new RestConnectionAuthenticationExecutor(env);
                }

                // 非Rootモードでない場合はRM接続が必要なので、RMが無い場合assertする。
                if (rm == null || rmi == null) {
                    Assert.fail();
                }

                //デフォルトの挙動としてストレージ機種別の生成Executorが返却される
                switch (series) {
                // Example: HCS_REST with non-root mode off and series R800 falls into the
                // R700/HM700/R800 group and returns an SvpAuthenticationExecutor. A series outside
                // these five throws the error from Assert.unsupported.
                case HM800:
                    return new MAppAuthenticationExecutor(env, rm, rmi);
                case R700:
                case HM700:
                case R800:
                    return new SvpAuthenticationExecutor(env, rm, rmi);
                case HM850:
                    return new GumAuthenticationExecutor(env, rm, rmi);
                default:
                    throw Assert.unsupported();
                }
            }
            // Platform product types ignore the series argument and do not check for null
            // controllers.
            case PLATFORM_REST_SVP:
                return new SvpAuthenticationExecutor(env, rm, rmi);
            case PLATFORM_REST_MAPP:
                return new MAppAuthenticationExecutor(env, rm, rmi);
            case PLATFORM_REST_GUM:
                return new GumAuthenticationExecutor(env, rm, rmi);
        }
        // 上記以外の製品種別は未サポート
        throw Assert.unsupported();
    }
}
