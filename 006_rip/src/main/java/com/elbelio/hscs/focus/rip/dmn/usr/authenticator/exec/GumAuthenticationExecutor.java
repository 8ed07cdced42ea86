/*
 * Authenticates a user by calling the GetLoginUserInfo2 JSON interface through a JsonClient built
 * from the credentials and an optional timeout. It then copies the returned authority and resource
 * bitmaps into the AccountInfo already held by the Authentication. Failures are sorted by
 * exception type: a rejected login yields null, retryable failures become a RestRetryException
 * whose message depends on the underlying cause, and other invocation failures become a
 * RipException. Local-module and RMI authentication are not served here and go to Assert.fail.
 */
package com.elbelio.hscs.focus.rip.dmn.usr.authenticator.exec;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipEnvironment;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base.JsonAuthenticationException;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base.JsonInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base.JsonInvocationRetryableException;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.client.JsonClient;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.def.JsonInterface;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonLoginUserInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonBody;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.RaidManagerController;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.RmiApiController;
import com.elbelio.hscs.focus.rip.dmn.usr.AccountInfo;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.NumberUtil;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.http.HttpCommunicationException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestRetryException;

import java.util.BitSet;

/**
 * GUMのStorage認証機能を実行するExecutor。
 * JSON-RPC APIを実行することによって認証を行う。
 */
class GumAuthenticationExecutor extends StorageAuthenticationExecutor {

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(GumAuthenticationExecutor.class);

    public GumAuthenticationExecutor(RipEnvironment env, RaidManagerController rm, RmiApiController rmi) {
        super(env, rm, rmi);
    }

    /**
     * ユーザ認証を実行する。
     * 認証成功時は認証機能から取得したアカウント情報を返却する。
     * @param auth [IN] 認証情報オブジェクト。ユーザID・パスワードが格納されている。
     *                  認証成功時はその他の情報も設定してそのオブジェクトを返却する。
     * @return アカウント情報。認証失敗時はnullを返却する。
     * @throws RipException
     */
    @Override
    public AccountInfo authenticate(Authentication auth) throws RipException {
        // Null leaves the JsonClient to its own timeout. The base class's two-argument method
        // calls this one-argument form, but here the direction is reversed, so with both
        // overridden the two never loop.
        return this.authenticate(auth, null);
    }
    
    @Override
    public AccountInfo authenticate(Authentication auth, Integer timeout) throws RipException {

        final String METHOD_NAME = "authenticate";
        Object[] logParam = {"userId=" + auth.getUserId()};
        logger.beginMethod(METHOD_NAME, logParam);
        try {
            // Try-with-resources closes the client before any catch block below runs.
            try(JsonClient client = new JsonClient(auth, timeout)) {
                JsonBody<?> res = client.execute(JsonInterface.GetLoginUserInfo2);
                JsonLoginUserInfo loginUserInfo = (JsonLoginUserInfo) res.getBody(JsonLoginUserInfo.class);
                setPermission(loginUserInfo, auth); 
                // This is the same AccountInfo object that setPermission just updated on auth.
                return auth.getAccountInfo();
            }
        }
        catch (JsonAuthenticationException e) {
            // 認証失敗
            logger.put(METHOD_NAME, RipMessage.get().TRACE_DMN_USER_AUTH_FAILED(auth.getUserId()));
            // A rejected login is not an error here: it is traced and reported as null, as the
            // interface contract states.
            return null;
        }
        catch (JsonInvocationRetryableException e) {
            // 通信エラーまたはStorageの問題
            if (e.getCause().getCause() instanceof HttpCommunicationException) {
                // The cause two levels down picks the message. An HttpCommunicationException gives
                // the timeout-or-internal-error message, and anything else gives the storage-busy
                // message. Both paths throw a retryable error flagged true.
                logger.put(METHOD_NAME, e.getMsg());
                LogMsg msg = RipMessage.get().DMN_TIMEMOUT_OR_INTERNAL_ERROR();
                throw new RestRetryException(msg, e, true);
            }
            else {
                logger.put(METHOD_NAME, e.getMsg());
                LogMsg msg = RipMessage.get().COMMON_STORAGE_BUSY_ERROR();
                throw new RestRetryException(msg, e, true);
            }
        }
        catch (JsonInvocationException e) {
            // Any other invocation failure keeps its message but carries no retry hint.
            throw new RipException(e.getMsg(), e);
        }
        finally {
        	logger.endMethod(METHOD_NAME);
        }
    }

    /**
     * ログインユーザー情報の権限から、アカウント情報に権限情報を設定する。
     * @param loginUserInfo JsonLoginUserInfo
     * @param auth Authentication
     */
    private void setPermission(JsonLoginUserInfo loginUserInfo, Authentication auth) {

        // Both bitmaps arrive as hex strings and are decoded into BitSets. These are stored on the
        // account together with the all-resource-group flag derived from the resource set.
        BitSet authBitSet = NumberUtil.hexStringToBitSet(loginUserInfo.getAuthBmp());
        BitSet rscBitSet = NumberUtil.hexStringToBitSet(loginUserInfo.getRscBmp());
        boolean allResourceGroup = hasAllResourceGroup(rscBitSet);
        auth.getAccountInfo().setPermission(authBitSet, rscBitSet, allResourceGroup);
        loginUserInfo.getRscBmp();
    }

    /**
     * 全ビットON(1)であるかチェックする。（対象範囲：1024ビット）
     * @param bs チェック対象。
     * @return 全ビットONであればtrue。
     */
    private boolean hasAllResourceGroup(BitSet bs) {
        // Only indices 0 through 1023 are checked, and BitSet.get returns false past the highest
        // set bit. Example: bits 0 to 1023 all set gives true, while bit 7 clear stops the loop at
        // i = 7 and gives false.
        for (int i = 0; i < 1024; i++) {
            if (bs.get(i) == false) {
                return false;
            }
        }
        return true;
    }

    @Override
    public AccountInfo authenticateOnLocalModule(Authentication auth, boolean isRmiRetry)
            throws RmiInvocationException, RestException {
        // This executor serves only the JSON path, so local-module authentication is routed to
        // Assert.fail.
        Assert.fail();
        return null;
    }

    @Override
    public AccountInfo authenticateOnRmi(Authentication user) throws RmiInvocationException {
        Assert.fail();
        return null;
    }
}
