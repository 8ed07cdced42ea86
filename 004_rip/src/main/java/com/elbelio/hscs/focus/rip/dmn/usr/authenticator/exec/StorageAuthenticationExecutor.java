/*
 * Base for the storage-specific authentication executors. It holds the environment, the RAID
 * Manager controller and the RMI controller that subclasses use. It also supplies shared login and
 * logout, each of which opens a general RAID Manager channel for the given virtual serial number
 * and runs a raidcom command on it. A command return value of zero counts as success. A null or
 * nonzero result is logged and reported as false, while exceptions are rethrown, with a
 * server-busy error during login turned into an HTTP 503 RestException.
 */
package com.elbelio.hscs.focus.rip.dmn.usr.authenticator.exec;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.DmnUtil;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipEnvironment;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.RaidManagerController;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.RmiApiController;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessResult;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;

/**
 * <span class="ja">ストレージ認証を実行する実装クラスのベースです。</span>
 *
 */
abstract class StorageAuthenticationExecutor implements IStorageAuthenticationExecutor {

    /** Logger */
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(StorageAuthenticationExecutor.class);

    /**
     * <span class="ja">RIPの環境を保持</span>
     */
    protected RipEnvironment env;

    /**
     * <span class="en">RAID Managerのコントローラー</span>
     * <span class="ja">SVP,M階層アプリストレージのみ利用</span>
     */
    protected RaidManagerController rm;

    /**
     * <span class="ja">RMI APIコントローラー</span>
     */
    protected RmiApiController rmi;

    /**
     * <span class="ja">指定されたインスタンスで初期化します。</span>
     *
     * @param env     RIP 環境
     * @param rm      RaidManager コントローラ
     * @param rmi     RMI API コントローラ
     */
    public StorageAuthenticationExecutor(RipEnvironment env, RaidManagerController rm, RmiApiController rmi) {
        // The three collaborators are stored as given and shared with subclasses through protected
        // fields, so subclasses depend on these references being set here.
        this.env = env;
        this.rm = rm;
        this.rmi = rmi;
    }

    /*%%%
     ***********************************************************************
     *  認証・認可の共通メソッド
     ***********************************************************************
     */
    /*
     * (非 Javadoc)
     *
     * @see com.elbelio.hscs.focus.rip.dmn.usr.authenticator.exec.IStorageAuthenticationExecutor#login(com.elbelio.hscs.focus.rip.dmn.usr.Authentication, java.lang.Integer)
     */
    @Override
    public boolean login(Authentication auth, Integer virtualSerialNumber) throws RipException {
        final String METHOD_NAME = "login"; //$NON-NLS-1$

        boolean retValue = false;

        try {
            // The channel is scoped to this single login and closed by try-with-resources. Its
            // opening and closing lie inside the outer try, so their RipExceptions also get the
            // server-busy check.
            try (IChannel session = rm.openGeneralChannel(virtualSerialNumber, auth, null) ) {
                ProcessResult ret = null;

                // ユーザ認証処理
                String[] userInput = {
                    auth.getUserId()
                ,   auth.getUserPassword()
                };

                // ログイン
                ret = session.createRaidCom().login().execute(null, userInput);

                // 戻り値を判定
                if(ret != null && ret.getReturnValue() == 0) {
                    // 認証成功
                    retValue = true;
                } else {
                    // ログイン失敗
                    LogMsg msg = RipMessage.get().TRACE_DMN_USR_RM_LOGIN_FAILED();
                    logger.put(METHOD_NAME, msg);

                    // 認証失敗
                    retValue = false;
                }
            }
        } catch (RipException ripExp) {
            // The busy condition is found by comparing message IDs, not exception types. For
            // example, a RipException carrying the same message ID as
            // COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO becomes RestException(503) with the original
            // message, and any other ID is rethrown as is.
            String catchMsgID = ripExp.getMsg().getLogMsgDef().getMessageID();
            String checkMsgID = RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO().getLogMsgDef().getMessageID();
            if (catchMsgID.equals(checkMsgID)) {
                throw new RestException(503, ripExp.getMsg()); //$NON-NLS-1$
            }
            throw ripExp;
        }
        return retValue;
    }

    /*%%%
     ***********************************************************************
     *  認証・認可の共通メソッド
     ***********************************************************************
     */
    /*
     * (非 Javadoc)
     *
     * @see com.elbelio.hscs.focus.rip.dmn.usr.authenticator.exec.IStorageAuthenticationExecutor#logout(com.elbelio.hscs.focus.rip.dmn.usr.Authentication, java.lang.Integer)
     */
    @Override
    public boolean logout(Authentication auth, Integer virtualSerialNumber) throws RipException {
        final String METHOD_NAME = "logout"; //$NON-NLS-1$

        boolean retValue = false;

        // Unlike login, the channel is opened here even in cipher-proxy mode, where no command is
        // sent over it.
        try (IChannel session = rm.openGeneralChannel(virtualSerialNumber, auth, null)) {
            try {
                ProcessResult ret = null;

                // logout takes one input line, given here as an empty string.
                String[] userInput = {
                    ""
                };

                // HCSREST OpenAPI for Ciphertext
                // RIPのサーバではなくCipherProxyに入り込む特殊なパターン
                if(auth != null && DmnUtil.isCipherProxyModeOnHCSREST(auth)) {
                    // ログアウトの戻り値だけセットして最後の判定時に正常終了にする
                    ret = new ProcessResult("", 0, "");
                } else {
                    // ログアウト
                    ret = session.createRaidCom().logout().execute(null, userInput);
                }

                // 戻り値を判定
                if(ret != null && ret.getReturnValue() == 0) {
                    // ログアウト成功
                    retValue = true;
                } else {
                    // ログアウト失敗
                    LogMsg msg = RipMessage.get().TRACE_DMN_USR_LOGOUT_FAILED();
                    logger.put(METHOD_NAME, msg);
                    retValue = false;
                }
            } catch (RipException ripExp) {
                // 基本例外の時はそのまま投げる
                throw ripExp;
            }
        } catch (RipException ripExp) {
            // This outer catch also sees RipExceptions from opening or closing the channel, not
            // only those rethrown by the inner block, and logs each one once before passing it on.
            LogMsg msg = RipMessage.get().TRACE_DMN_USR_LOGOUT_EXCEPTION(ripExp.getMessage());
            logger.put(METHOD_NAME, msg);
            throw ripExp;
        }

        return retValue;
    }
}
