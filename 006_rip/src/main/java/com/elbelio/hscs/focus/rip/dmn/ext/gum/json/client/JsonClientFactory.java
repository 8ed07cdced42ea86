/*
 * Chooses and builds a JSON client. With explicit credentials it makes an authenticated JsonClient
 * over HTTPS on the gum port. For backend access it checks the product type: on PLATFORM_REST_GUM
 * it returns an unauthenticated client, and otherwise it fetches the backend account and logs in
 * with it. The returned clients are already connected and typed as JsonClientBase, so callers
 * close them.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.client;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base.JsonInvocationException;
import com.elbelio.hscs.focus.rip.dmn.usr.AccountInfo;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.dmn.usr.StorageUserManagementUtils;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironment;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.dmn.base.model.ProductType;

/**
 * JSONクライアントファクトリです。
 */
public class JsonClientFactory {
    /**
     * 認証情報でクライアントを作成します。
     * 
     * @param auth 認証情報
     * @return JSONクライアント
     */
    public static JsonClientBase createClient(final Authentication auth)
            throws JsonInvocationException {
        // Only the storage, user ID and password are taken from auth, and the resulting client
        // logs out when closed.
        return JsonClientFactory.createClient(auth.getStorage(), auth.getUserId(),
                auth.getUserPassword());
    }

    /**
     * バックエンド用アカウントでクライアントを構築します。 (内部ではGUMのIPアドレスとしてデフォルト値を適用します)
     * 
     * [注意] デフォルト値を使う場合はループバックアドレスが適用され、 用途によって適切な値では無い場合があります。
     * GUMのIPアドレス値が不明の場合に使用して下さい。
     * 
     * @param rip RIPマネージャ
     * @param storage ストレージ情報
     * @return JSONクライアント
     */
    public static JsonClientBase createClientForBackendAccount(final RipManagerContext rip,
            final StorageEntity storage) throws JsonInvocationException {
        return createClientForBackendAccount(rip, storage, null);
    }

    /**
     * バックエンド用アカウントでクライアントを構築します。
     * 
     * GUMのIPアドレスを「gumIp」で指定することができます。
     * nullを指定するとデフォルト設定(ループバックアドレス)が適用されます。
     * 
     * @param rip RIPマネージャ
     * @param storage ストレージ情報
     * @param gumIp GUMのIPアドレス
     * @return JSONクライアント
     */
    public static JsonClientBase createClientForBackendAccount(final RipManagerContext rip,
            final StorageEntity storage, final String gumIp) throws JsonInvocationException {

        // プロダクトタイプから、クライアントの種類を判定
        CommonEnvironment commonEnv = CommonEnvironmentHolder.getInstance().getEnv();

        // This check runs before the backend account lookup, so on this product type no account is
        // fetched. On other product types gumIp is ignored.
        if (ProductType.PLATFORM_REST_GUM == commonEnv.getProductType()) {

            // GUMアプライアンスでは、バックエンドアカウントは使わず、認証なしクライアントを使う。
            return JsonClientFactory.createClientOnGum(storage, gumIp);
        }

        // バックエンドアカウントを取得
        AccountInfo accountInfo = StorageUserManagementUtils.getBackendAccount(storage, rip);

        // 認証アカウントの情報でクライアントを生成
        return createClient(storage, accountInfo.getUserId(), accountInfo.getUserPassword());
    }

    /**
     * クライアントを作成します。
     * 
     * @param storage ストレージ情報
     * @param userId ユーザID
     * @param userSecret ユーザパスワード
     * @return JSONクライアント
     */
    private static JsonClientBase createClient(final StorageEntity storage, final String userId,
            final String userSecret) throws JsonInvocationException {
        // Always HTTPS, so the port is the configured gum port rather than 80, and login happens
        // inside the constructor.
        return new JsonClient(storage, true, userId, userSecret);
    }

    /**
     * GUM上で、直接使用することが許されたクライアントを取得します。
     * 
     * @param storage ストレージ情報
     * @param gumIp GUMのIPアドレス
     */
    private static JsonClientBase createClientOnGum(final StorageEntity storage, final String gumIp)
            throws JsonInvocationException {
        // A null gumIp lets the one-argument constructor use the loopback IP from the environment.
        if (null == gumIp) {
            // IPアドレスを指定しない場合は、内部のデフォルト値と同じになる。
            return new JsonClientWithoutAuthentication(storage.getModel().getSeries());
        } else {
            return new JsonClientWithoutAuthentication(storage.getModel().getSeries(), gumIp);
        }
    }

}
