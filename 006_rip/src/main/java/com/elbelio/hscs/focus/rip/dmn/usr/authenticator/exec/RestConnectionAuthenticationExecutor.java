/*
 * Authenticates users through a REST login, the path the factory chooses in non-root mode. It
 * hands the credentials to the shared RestLoginClientFactory and stores the resulting AccountInfo
 * on the Authentication. No RAID Manager or RMI controller is held. Local-module and RMI
 * authentication, both login overloads and the credentialed logout are routed to
 * Assert.unsupported.
 */
package com.elbelio.hscs.focus.rip.dmn.usr.authenticator.exec;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipEnvironment;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.upper.function.client.login.RestLoginClientFactory;
import com.elbelio.hscs.focus.rip.dmn.usr.AccountInfo;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;

/**
 * 認証機能を実行するExecutor。
 * 非Rootモードの場合に使用される。
 * 認証はREST接続によって行う。
 */
class RestConnectionAuthenticationExecutor extends StorageAuthenticationExecutor {

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(RestConnectionAuthenticationExecutor.class);

    public RestConnectionAuthenticationExecutor(RipEnvironment env) {
        // Both controllers are passed as null, since the REST login below uses neither.
        super(env, null, null);
    }

    /**
     * ユーザ認証を実行する。
     * 認証成功時は認証機能から取得したアカウント情報を返却する。
     * @param auth [IN] 認証情報オブジェクト。ユーザID・パスワードが格納されている。
     *                  認証成功時はその他の情報も設定してそのオブジェクトを返却する。
     * @return アカウント情報。
     * @throws RipException
     */
    @Override
    public AccountInfo authenticate(Authentication auth) throws RipException {

        final String METHOD_NAME = "authenticate";
        Object[] logParam = {"userId=" + auth.getUserId()};
        logger.beginMethod(METHOD_NAME, logParam);
        try {
            // Exceptions from the REST login are not caught here; they propagate after the
            // end-of-method trace. The two-argument authenticate inherited from the base class
            // calls this method, so a timeout has no effect on this path.
            AccountInfo accountInfo = RestLoginClientFactory.getFactory().executeRestLogin(auth);
            // Storing the account on auth keeps the caller's Authentication and the return value
            // pointing to the same AccountInfo.
            auth.setAccountInfo(accountInfo);
            return accountInfo;
        }
        finally {
            logger.endMethod(METHOD_NAME);
        }        
    }
    
    @Override
    public AccountInfo authenticateOnLocalModule(Authentication user, boolean isRmiRetry)
            throws RmiInvocationException, RestException {
        Assert.unsupported();
        return null;    
    }

    @Override
    public AccountInfo authenticateOnRmi(Authentication user) throws RmiInvocationException {
        Assert.unsupported();
        return null;
    }
    
    @Override
    public boolean login(Authentication auth, Integer virtualSerialNumber) throws RipException {
        Assert.unsupported();
        return false;
    }

    @Override
    public boolean login(StorageEntity storage) throws RipException {
        Assert.unsupported();
        return false;
    }

    @Override
    public boolean logout(Authentication auth, Integer virtualSerialNumber) throws RipException {
        Assert.unsupported();
        return false;
    }
}
