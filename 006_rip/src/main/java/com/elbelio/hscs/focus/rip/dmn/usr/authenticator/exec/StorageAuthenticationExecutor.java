/*
 * Base executor that runs RAID Manager login and logout commands over a general channel opened
 * from the rm controller, leaving authentication itself to the subclasses the factory picks. Each
 * login or logout opens a channel and runs one RaidCom or RaidCfg command. A null result or
 * non-zero return value counts as failure, and the channel is closed through try-with-resources.
 * Login exceptions carrying the server-busy message ID are rethrown as an HTTP 503 RestException,
 * while logout exceptions are traced and rethrown unchanged.
 */
package com.elbelio.hscs.focus.rip.dmn.usr.authenticator.exec;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.DmnUtil;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipEnvironment;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.RaidManagerController;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.RmiApiController;
import com.elbelio.hscs.focus.rip.dmn.usr.AccountInfo;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessResult;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;

import java.net.HttpURLConnection;

/**
 * Storage認証機能を実行するExecutor。
 * 機種毎にこのクラスを継承して認証処理の実体を実装する。
 */
abstract class StorageAuthenticationExecutor implements IStorageAuthenticationExecutor {

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(StorageAuthenticationExecutor.class);
    
    // Functionのコンテキスト情報
    protected RipEnvironment env;
    // RaidManagerによりStorageと直接接続を行うために必要なオブジェクト。
    protected RaidManagerController rm;
    // RMI API接続を行うために必要なオブジェクト。
    protected RmiApiController rmi;

    /**
     * The controllers are stored as given without checks. The REST subclass passes null for both,
     * and every login and logout here dereferences rm.
     */
    public StorageAuthenticationExecutor(RipEnvironment env, RaidManagerController rm, RmiApiController rmi) {
        this.env = env;
        this.rm = rm;
        this.rmi = rmi;
    }
    
    /**
     * ユーザのログイン処理を実行する。
     * @param auth [IN] 認証情報オブジェクト。ユーザID・パスワードが格納されている。
     * @param serialNumber [IN]  シリアル番号。
     * @return true ログイン成功, false ログイン失敗
     * @throws RipException
     */
    @Override
    public boolean login(Authentication auth, Integer serialNumber) throws RipException {

        final String METHOD_NAME = "login";

        // The channel is opened for the given serial number with the user's credentials and is
        // closed before the catch block runs.
        try (IChannel channel = rm.openGeneralChannel(serialNumber, auth, null)) {
            ProcessResult result = null;

            String userId = auth.getUserId();
            String userPass = auth.getUserPassword();

            // The user ID and then the password form the login command's input.
            String[] in = { userId, userPass };

            result = channel.createRaidCom().login().execute(null, in);

            // A null result and any non-zero return value both count as failure. For example, a
            // return value of 1 is traced and gives false rather than an exception.
            if (result == null || result.getReturnValue() != 0) {
                LogMsg msg = RipMessage.get().TRACE_DMN_USR_RM_LOGIN_FAILED();
                logger.put(METHOD_NAME, msg);
                return false;
            } else {
                return true;
            }
        } catch (RipException e) {
            // Only the message ID is compared, so any RipException with the server-busy definition
            // becomes a 503 whatever its text. Any other RipException passes through as is.
            String catchMsgID  = e.getMsg().getLogMsgDef().getMessageID();
            String checkMsgID = RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO().getLogMsgDef().getMessageID();
            if (catchMsgID.equals(checkMsgID)){
                // サーバビジーの場合はRestException(503)につめなおす。
                throw new RestException(HttpURLConnection.HTTP_UNAVAILABLE, e.getMsg(), e);
            }
            throw e;
        }
    }

    /**
     * ユーザのログイン処理を実行する。（匿名）
     * Argにユーザ認証情報を指定しないログインを実行する。
     * @param storage [IN] ストレージテーブル
     * @return true ログイン成功, false ログイン失敗
     * @throws RipException
     */
    @Override
    public boolean login(StorageEntity storage) throws RipException {

        final String METHOD_NAME = "login (anonymous)";

        // Anonymous login opens the channel from the storage record and runs the RaidCfg login
        // with no user input. It uses the same result check and 503 mapping as the credentialed
        // login.
        try (IChannel channel = rm.openGeneralChannel(storage)) {
            ProcessResult result = null;
            result = channel.createRaidCfg().login().execute();

            if (result == null || result.getReturnValue() != 0) {
                LogMsg msg = RipMessage.get().TRACE_DMN_USR_RM_LOGIN_FAILED();
                logger.put(METHOD_NAME, msg);
                return false;
            } else {
                return true;
            }
        } catch (RipException e) {
            String catchMsgID  = e.getMsg().getLogMsgDef().getMessageID();
            String checkMsgID = RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO().getLogMsgDef().getMessageID();
            if (catchMsgID.equals(checkMsgID)){
                // サーバビジーの場合はRestException(503)につめなおす。
                throw new RestException(HttpURLConnection.HTTP_UNAVAILABLE, e.getMsg(), e);
            }
            throw e;
        }
    }

    /**
     * ユーザのログアウト処理を実行する。
     * @param auth [IN] 認証情報オブジェクト。ユーザID・パスワードが格納されている。
     * @param serialNumber [IN]  シリアル番号。
     * @return true ログアウト成功, false ログアウト失敗
     * @throws RipException
     */
    @Override
    public boolean logout(Authentication auth, Integer serialNumber) throws RipException {

        final String METHOD_NAME = "logout";

        try (IChannel channel = rm.openGeneralChannel(serialNumber, auth, null)) {
            ProcessResult result = null;
            String[] in = {""};
            // In cipher proxy mode on HCS REST, the logout command is skipped and a ProcessResult
            // is built locally, so the check below decides the outcome from it. The channel has
            // still been opened first. A null auth skips the mode check and runs the command.
            if (auth != null && DmnUtil.isCipherProxyModeOnHCSREST(auth)) {
                result = new ProcessResult("", 0, "");
            }
            else{
                result = channel.createRaidCom().logout().execute(null, in);
            }

            if (result == null || result.getReturnValue() != 0) {
                LogMsg msg = RipMessage.get().TRACE_DMN_USR_LOGOUT_FAILED();
                logger.put(METHOD_NAME, msg);
                return false;
            } else {
                return true;
            }
        } catch(RipException e) {
            // Unlike login, logout has no 503 mapping: the exception text is traced and the same
            // exception is rethrown.
            LogMsg msg = RipMessage.get().TRACE_DMN_USR_LOGOUT_EXCEPTION(e.getMessage());
            logger.put(METHOD_NAME, msg);
            throw e;
        }
    }

    /**
     * ユーザのログアウト処理を実行する。（匿名）
     * Argにユーザ認証情報を指定しないログアウトを実行する。
     * @param storage [IN] ストレージテーブル
     * @return true ログアウト成功, false ログアウト失敗
     * @throws RipException
     */
    @Override
    public boolean logout(StorageEntity storage) throws RipException {

        final String METHOD_NAME = "logout";

        try (IChannel channel = rm.openGeneralChannel(storage)) {
            ProcessResult result = null;
            String[] in = {""};
            // The storage-based logout runs the RaidCfg logout with a single empty input string
            // and no mode check.
            result = channel.createRaidCfg().logout().execute(null, in);

            if (result == null || result.getReturnValue() != 0) {
                LogMsg msg = RipMessage.get().TRACE_DMN_USR_LOGOUT_FAILED();
                logger.put(METHOD_NAME, msg);
                return false;
            } else {
                return true;
            }
        } catch(RipException e) {
            LogMsg msg = RipMessage.get().TRACE_DMN_USR_LOGOUT_EXCEPTION(e.getMessage());
            logger.put(METHOD_NAME, msg);
            throw e;
        }
    }
    
    @Override
    public AccountInfo authenticate(Authentication authentication, Integer timeout) throws RipException {
        // The timeout is ignored and the one-argument form is called. Subclasses that honour a
        // timeout override this method too.
        return this.authenticate(authentication);
    }
}
