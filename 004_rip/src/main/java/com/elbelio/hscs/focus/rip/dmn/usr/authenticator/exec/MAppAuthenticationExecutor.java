/*
 * Authenticates a user against an M-App storage by sending the user ID and password in a key-value
 * RMI call and, on success, copying the permission bitmaps it returns into the request's
 * AccountInfo. Each call opens its own key-value connection and closes it on the way out. A
 * rejected login yields null rather than an exception, while every other RMI failure reaches the
 * caller. authenticateOnRmi and authenticateOnLocalModule both reduce to authenticate.
 */
package com.elbelio.hscs.focus.rip.dmn.usr.authenticator.exec;

import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipEnvironment;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.RaidManagerController;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiError;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiKeyValueConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.RmiApiController;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.kv.framework.RmiKeyValueFrameworkFunction;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.RmiAuthenticateAccountInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.RmiAuthenticateStorageUser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiKeyValueResponse;
import com.elbelio.hscs.focus.rip.dmn.usr.AccountInfo;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

/**
 * <span class="ja">M階層アプリストレージ用の認証を行います。</span>
 *
 * <span class="ja">注意！</span>
 * <br/>
 * <span class="ja">
 * 　このクラスのメソッドは下記インターフェースからのみコールしてください。<br />
 * 　　IStorageAuthenticationExecutor#authenticate(Authentication)<br />
 * </span>
 *
 */
class MAppAuthenticationExecutor extends StorageAuthenticationExecutor {

    /** Logger */
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(MAppAuthenticationExecutor.class);

    /**
     * 指定されたインスタンスで初期化します。
     * @param env     RIP 環境
     * @param rm      RaidManager コントローラ
     * @param rmi     RMI API コントローラ
     */
    public MAppAuthenticationExecutor(RipEnvironment env, RaidManagerController rm, RmiApiController rmi) {
        super(env, rm, rmi);
    }

    /*%%%
     ***********************************************************************
     *  IStorageAuthenticationExecutorのメソッド(処理シーケンス)
     ***********************************************************************
     */
    /*
     * (非 Javadoc)
     *
     * @see com.elbelio.hscs.focus.rip.dmn.usr.authenticator.exec.IStorageAuthenticationExecutor#authenticate(com.elbelio.hscs.focus.rip.dmn.usr.Authentication)
     */
    @Override
    public AccountInfo authenticate(Authentication auth) throws RmiInvocationException {
        final String METHOD_NAME = "authenticate"; //$NON-NLS-1$

        // start is taken before the connection opens, so the first debug figure covers only
        // opening the connection; it is reset before the invoke so that the second figure covers
        // only the authentication call.
        long start = System.currentTimeMillis();
        // The connection is opened with the caller's Authentication and closed by
        // try-with-resources on every exit, including the early null return for a rejected login
        // and any rethrown exception.
        try (IRmiKeyValueConnection rmiConnection = rmi.openKeyValueConnection(auth) ) {
            long end = System.currentTimeMillis();
            logger.debugFormat("RMI open connection:" + (end-start) + "msec");

            // The request carries only the credentials; the permission data comes back in the same
            // model type, inside the response's data model.
            RmiAuthenticateStorageUser inputData = new RmiAuthenticateStorageUser();
            inputData.setUserName(auth.getUserId());
            inputData.setPassword(auth.getUserPassword());

            // response is read only after invoke returns normally, because the catch block either
            // returns or rethrows, so past the try it is whatever invoke returned.
            RmiKeyValueResponse<RmiAuthenticateStorageUser> response = null;
            try {
                start = System.currentTimeMillis();
                response = rmi.invoke(rmiConnection, RmiKeyValueFrameworkFunction.SANauthenticateStorageUser, inputData);
                end = System.currentTimeMillis();
                logger.debugFormat("RMI authentication:" + (end-start) + "msec");
            }
            catch(RmiInvocationException e) {
                RmiError rmiError = e.getRmiError();
                // Only key-value error code 3000 is treated as a failed login and answered with
                // null; an exception with no RmiError, or with any other code, is rethrown
                // unchanged.
                if (rmiError!=null && rmiError.getKeyValueErrorCode()==3000) {
                    logger.put(METHOD_NAME, e.getMsg());
                    logger.put(METHOD_NAME, RipMessage.get().TRACE_DMN_RMI_USER_AUTH_FAILED(auth.getUserId()));
                    return null; //認証エラーはNULL応答
                }
                throw e;  //認証エラー以外は外側で処理します。
            }

            // 認証成功
            logger.put(METHOD_NAME, RipMessage.get().TRACE_DMN_RMI_USER_AUTH_SUCCEED(auth.getUserId()));

            // パーミッションビット情報を設定
            RmiAuthenticateAccountInfo rmiAccountInfo = response.getDataModel().getAccountInfo();
            // The AccountInfo held by the Authentication is changed in place and then returned, so
            // the caller sees the permissions through both the return value and auth.
            AccountInfo accountInfo = auth.getAccountInfo();
            accountInfo.setPermission(
                  rmiAccountInfo.getAuthBitmap()
                , rmiAccountInfo.getResourceGroupBitmap()
                , rmiAccountInfo.isAllResourceGroup() );

            return accountInfo;
        }
    }

    /**
     * M-App storage authenticates through the key-value API of the RMI server in any case, so
     * this is the same as authenticate.
     */
    @Override
    public AccountInfo authenticateOnRmi(Authentication user) throws RmiInvocationException {
        return authenticate(user);
    }

    /**
     * The local module of an M-App storage is the key-value API of the SVP's RMI server, so this is
     * the same as authenticate; there is nothing else to retry on.
     */
    @Override
    public AccountInfo authenticateOnLocalModule(Authentication user, boolean isRmiRetry)
            throws RmiInvocationException, RestException {
        // isRmiRetry is not read, so every call makes one full key-value authentication whatever
        // flag is passed.
        return authenticate(user);
    }

}
