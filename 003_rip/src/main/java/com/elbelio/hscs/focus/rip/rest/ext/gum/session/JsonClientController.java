/*
 * Manages the Json-RPC storage session tied to a REST UserSession through one eagerly built
 * singleton. connectJsonClients opens a session only when the UserSession has none. It checks the
 * login user info for a busy storage, then stores the session id, token and index and inc numbers
 * in the UserSession. updateJsonClientSession later keeps that session alive with GetPowerStatus
 * once the configured interval has passed, and the closeJsonClients overloads end a session by id.
 * The remaining methods only hand on to JsonWithoutAuthenticationUtil for sessions opened without
 * authentication.
 */
package com.elbelio.hscs.focus.rip.rest.ext.gum.session;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base.JsonInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base.JsonInvocationRetryableException;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base.JsonWithoutAuthenticationUtil;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.client.JsonClient;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.def.JsonInterface;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonLoginUserInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonBody;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.dmn.usr.GumDkcSessionInfo;
import com.elbelio.hscs.focus.rip.fw.base.TimeUtil;
import com.elbelio.hscs.focus.rip.fw.http.HttpCommunicationException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestRetryException;
import com.elbelio.hscs.focus.rip.fw.rest.provider.RestConfigHolder;
import com.elbelio.hscs.focus.rip.rest.usr.UserSession;

public class JsonClientController {

    /**
     * Json-RPC client controller.
     * <p/>
     * Singleton
     */
    private JsonClientController() {
        // ストレージセッションのアクセス間隔（分）をミリ秒に変換して保持する。
        storageConnectExtensionInterval =
                RestConfigHolder.getConfig().getRestEnv().getRestStorageSessionAccessInterval() * 60L * 1000L;
    }

    /**
     * @return The single instance of this class.
     */
    public static JsonClientController getInstance() {
        return instance;
    }

    /**
     * Connect to target storages via Json-RPC.
     *
     * @param userSession
     *            User session
     * @throws JsonInvocationException
     *             The error occurs
     * @throws RestRetryException
     */
    public String connectJsonClients(final Authentication auth, final UserSession userSession, final Integer timeout) throws JsonInvocationException, RestRetryException {
        final String METHOD_NAME = "connectJsonClients";
        String sessionId = null;
        // 新たにこのユーザーでの当ストレージの StorageSessionId を生成する。(二重接続を避ける)
        //すでに割り当て済みの場合は、接続は張り直さない。
        if ( userSession.hasStorageSession() ){
            sessionId=userSession.getStorageSessionId();
        }else{
            //割り当て済みでなければ、接続する。
            try {
                // The false flag and the timeout are passed to JsonClient as given. The client is
                // closed on leaving this block, on success or failure, while the session id it
                // obtained stays in sessionId for the UserSession or for the cleanup in the outer
                // catch.
                try (JsonClient jsonClient = new JsonClient(auth, false, timeout)) {
                    sessionId = jsonClient.getSessionId();
                    // loginUser情報取得
                    final JsonBody<?> loginUserInfoExResponse = jsonClient.execute(JsonInterface.GetLoginUserInfo2);
                    final JsonLoginUserInfo jsonLoginUserInfo = loginUserInfoExResponse.getBody(JsonLoginUserInfo.class);
                    // A null or all-f value for either number, compared ignoring case, is treated
                    // as a busy storage. The exception thrown here ends up in the outer catch,
                    // which closes the session just opened.
                    if (jsonLoginUserInfo.getIndexNumber() == null 
                            || jsonLoginUserInfo.getIncNumber() == null
                            || jsonLoginUserInfo.getIndexNumber().compareToIgnoreCase("ffffffff") == 0 
                            || jsonLoginUserInfo.getIncNumber().compareToIgnoreCase("ffffffff") == 0) {
                        //ffffffff が返ってきた時はストレージビジーとして扱う
                        throw new JsonInvocationException(RipMessage.get().COMMON_STORAGE_BUSY_ERROR());
                    }

                    // ユーザセッションにRestトークン生成されていないなら、トークンを設定する。
                    userSession.setTokenIfAbsent(sessionId);
                    // StorageSessionId を設定する。
                    userSession.setStorageSessionId(sessionId);
                    // IncNumber, IndexNumber を設定する。
                    userSession.setIndexNumber(Long.parseLong(jsonLoginUserInfo.getIndexNumber(), 16)); //16進数文字列をlongに変換
                    userSession.setIncNumber(Long.parseLong(jsonLoginUserInfo.getIncNumber(), 16));     //16進数文字列をlongに変換
                } catch (final JsonInvocationRetryableException e) {
                    // The exception is classified by the cause two levels down. An
                    // HttpCommunicationException there means a communication failure and yields
                    // the timeout or internal-error message; anything else yields the storage-busy
                    // message. Both are rethrown as RestRetryException with the flag set to true.
                    if ( e.getCause().getCause() instanceof HttpCommunicationException ){ //通信エラーの場合
                        logger.put(METHOD_NAME, e.getMsg());
                        final LogMsg msg = RipMessage.get().DMN_TIMEMOUT_OR_INTERNAL_ERROR();
                        throw new RestRetryException(msg, e, true);    //ここで処理を一旦終了
                    }else{
                        logger.put(METHOD_NAME, e.getMsg());    //それ以外はストレージビジーとして扱う
                        final LogMsg msg = RipMessage.get().COMMON_STORAGE_BUSY_ERROR();
                        throw new RestRetryException(msg, e, true);    //ここで処理を一旦終了
                    }
                }
            } catch (Exception e) {
                //失敗した場合は取得済みのセッションをクローズする
                closeJsonClients(auth, sessionId);
                // Rethrowing a variable caught as Exception compiles because the try block can
                // only throw JsonInvocationException, RestRetryException or unchecked exceptions.
                // If the JsonClient constructor itself failed, sessionId is still null and
                // closeJsonClients does nothing.
                throw e;
            }
        }

        // This is either the already assigned id or the newly opened one; a new id is returned
        // only after all UserSession fields have been set.
        return sessionId;
    }

    /**
     * JsonセッションのAccess時刻を必要なら更新する。
     * <p>
     * 前回アクセスから設定間隔以上経過している場合は、GetPowerStatus を実行してアクセス時刻を更新する。
     *
     * @param userSession
     *            User session
     * @throws JsonInvocationException
     *             The error occurs
     */
    public void updateJsonClientSession(final UserSession userSession) throws JsonInvocationException {
        if ( userSession.hasStorageSession() ){
            // isExtension is true once storageConnectExtensionInterval has passed since the last
            // recorded access, as the Javadoc above describes; without a storage session nothing
            // is done.
            final boolean isExtension = TimeUtil.checkTime(System.currentTimeMillis(),
                    userSession.getStorageSessionAccessedTime().getTime(),
                    storageConnectExtensionInterval);

            if (isExtension) {
                // Reuses the UserSession's own authentication and session id instead of opening a
                // new session. If GetPowerStatus throws, the access time stays old, so the next
                // call tries again.
                try (JsonClient jsonClient = new JsonClient(userSession.getAuthentication(), userSession.getStorageSessionId())) {
                    //GetPowerStatus を実行
                    jsonClient.execute(JsonInterface.GetPowerStatus);
                    //StorageSessionにアクセスしたので時刻更新
                    userSession.updateStorageSessionAccessedTime();
                }
            }
        }
    }

    /**
     * Close connections to target storages via Json-RPC
     *
     * @param auth
     * @param sessionId
     *            Session ID
     */
    public void closeJsonClients(final Authentication auth, String sessionId) throws JsonInvocationException {

        if (null != sessionId) {
            // The body is empty: the work is done by building JsonClient with the id and the true
            // flag and by its close at the end of the try. A null id skips this, and the
            // StorageEntity overload below behaves the same way.
            try (JsonClient jsonClient = new JsonClient(auth, sessionId, true)) {
                // Auto Close
            }
        }
    }

    /**
     * Close connections to target storages via Json-RPC
     *
     * @param storage
     *            Storage
     * @param sessionId
     *            Session ID
     */
    public void closeJsonClients(final StorageEntity storage, String sessionId) throws JsonInvocationException {

        if (null != sessionId) {
            try (JsonClient jsonClient = new JsonClient(storage, sessionId, true)) {
                // Auto Close
            }
        }

    }

    /**
     * Create a JsonClient session without authentication and then get it.
     *
     * @param targetGumIp
     *            GumIp to create the session.
     * @return Json session
     */
    public GumDkcSessionInfo createJsonClientSessionWithoutAuthentication(final Authentication auth, final String targetGumIp) throws JsonInvocationException, RestRetryException {
        // Pure delegation to JsonWithoutAuthenticationUtil. GumSessionCloseListener calls that
        // utility directly for clone and close, so changes made here do not reach it.
        return JsonWithoutAuthenticationUtil.getInstance().createJsonClientSessionWithoutAuthentication(auth, targetGumIp);
    }


    /**
     * Clone a JsonClient session without authentication and then get it.
     *
     * @param targetGumIp
     *            GumIp to create the session.
     * @return Json session
     */
    public GumDkcSessionInfo cloneJsonClientSessionWithoutAuthentication(final Authentication auth, final String targetGumIp, final GumDkcSessionInfo originalSessionInfo) throws JsonInvocationException, RestRetryException {
        return JsonWithoutAuthenticationUtil.getInstance().cloneJsonClientSessionWithoutAuthentication(auth, targetGumIp, originalSessionInfo);
    }
    

    /**
     * Close a JsonClient session without authentication.
     *
     * @param storageSessionId
     */
    public void closeJsonClientSessionWithoutAuthentication(final StorageEntity storageEntity, final String targetGumIp, final String storageSessionId)
            throws JsonInvocationException {
        JsonWithoutAuthenticationUtil.getInstance().closeJsonClientSessionWithoutAuthentication(storageEntity, targetGumIp, storageSessionId);
    }
    

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(JsonClientController.class);
    /**
     * Built during class initialization, after logger; its constructor writes the static interval
     * field below.
     */
    private static JsonClientController instance = new JsonClientController();
    
    /**
     * Static, yet set in the constructor. It has no initializer, so the value assigned while
     * instance is built is not overwritten later in class initialization; adding an initializer
     * here would reset it.
     */
    private static long storageConnectExtensionInterval;
}
