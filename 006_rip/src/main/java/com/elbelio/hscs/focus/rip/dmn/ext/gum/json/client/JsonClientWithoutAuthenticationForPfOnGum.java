/*
 * Builds a JSON client without user authentication that targets the GUM this server runs on. The
 * constructor gets the address from a static helper, so it is known before the superclass is
 * built; the helper reads the shared common environment each time a client is built.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.client;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironment;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base.JsonInvocationException;

/**
 * JSON (ユーザ認証なし)アクセス用のクライアントです。RESTサーバがGUM上で動作する場合
 * (PLATFORM_REST_GUM)に、自身が動作しているGUMへ接続します。
 *
 * 通常はループバックアドレスでGUMに接続します。GUMのデバッグモードでデバッグ用のGUMの
 * IPアドレスが設定されている場合は、そのアドレスに接続します。
 */
public class JsonClientWithoutAuthenticationForPfOnGum extends JsonClientWithoutAuthentication {

    /**
     * 自身が動作しているGUMへのクライアントを構築します。
     *
     * @param storageSeries 対象ストレージシリーズ (SVP-less機種またはnull)
     * @throws JsonInvocationException クライアントの構築に失敗した場合
     */
    public JsonClientWithoutAuthenticationForPfOnGum(final StorageSeries storageSeries)
            throws JsonInvocationException {
        super(storageSeries, getLocalGumIp());
    }

    /**
     * 自身が動作しているGUMのIPアドレスを取得します。
     *
     * @return GUMのデバッグモードでデバッグ用のアドレスが設定されていればそのアドレス、
     *         それ以外はループバックアドレス
     */
    private static String getLocalGumIp() {
        CommonEnvironment env = CommonEnvironmentHolder.getInstance().getEnv();
        // Debug mode alone is not enough: a null or empty debug address also falls back to the
        // loopback address, so the superclass never gets an empty address from here.
        if (env.isDebugModeForGum() && env.getDebugGumIp() != null && !env.getDebugGumIp().isEmpty()) {
            return env.getDebugGumIp();
        }
        return env.getLoopbackIp();
    }
}
