/*
 * Static helpers that choose the address instances listen on and that reserve and release instance
 * IDs and monitor ports through the reservers in RaidManagerContext. The reserve methods turn a -1
 * result from a reserver into a logged ProcessInvocationException. The release methods return
 * early on -1. Callers can therefore start IDs and ports at -1 and release them unconditionally in
 * cleanup code, as GeneralInstanceStarter does.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.instance.base;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.SvpUtil;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerContext;
import com.elbelio.hscs.focus.rip.fw.base.IpAddressUtil;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;

/**
 * サービス処理内担当
 */
public class InstanceUtils {

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(InstanceUtils.class);

    /**
     * インスタンスが待ち受けるIPアドレスを取得する
     * @return インスタンスが待ち受けるIPアドレス
     */
    public static String getIpAddress() {

        // restIpで構成ファイルの生成を行う
        String restIp = SvpUtil.getRestIp();

        // GUMのデバッグモードの場合は、自ホストのIPアドレスを使用する
        if (CommonEnvironmentHolder.getInstance().getEnv().isDebugModeForGum()
                && (!"".equals(CommonEnvironmentHolder.getInstance().getEnv().getDebugGumIp()))) {
            // The REST IP is replaced only when GUM debug mode is on and a non-empty debug GUM IP
            // is configured; even then the configured debug IP is not used, only the host's own
            // resolved address.
            restIp = IpAddressUtil.resolveSelfIp();
        }

        return restIp;
    }

    
    /**
     * IDを予約する
     * 
     * @param context
     *            RAID manager コントローラーのコンテキスト
     * @return ID
     * @throws ProcessInvocationException 本メソッドの実行に失敗した場合
     */
    public static int reserveId(RaidManagerContext context) throws ProcessInvocationException {

        final String METHOD_NAME = "reserveId";

        int reservedId = context.getIdReserver().reserveId();
        // -1 from the ID reserver means no ID could be reserved, which is reported as a
        // server-busy error and logged before throwing.
        if (reservedId == -1) {
            LogMsg msg = RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO();
            logger.put(METHOD_NAME, msg);
            throw new ProcessInvocationException(msg);
        }
        return reservedId;
    }

    /**
     * IDを解放する
     * 
     * @param context
     *            RAID manager コントローラーのコンテキスト
     * @param reservedId
     *            ID
     */
    public static void releaseId(RaidManagerContext context, int reservedId) {

        // -1 marks an ID that was never reserved, so cleanup paths can call this without tracking
        // whether reservation got that far.
        if (reservedId == -1) {
            return;
        }

        context.getIdReserver().releaseId(reservedId);
    }

    /**
     * ポートを予約する
     * 
     * @param context
     *            RAID manager コントローラーのコンテキスト
     * @param restIp
     *            REST APIのIPアドレス
     * @return ポート
     * @throws ProcessInvocationException
     *             本メソッドの実行に失敗した場合
     */
    public static int reservePort(RaidManagerContext context, String restIp) throws ProcessInvocationException {

        final String METHOD_NAME = "reservePort";

        int reservedPort = context.getPortReserver().reservePort(restIp);
        // A port shortage gets its own not-enough-ports message, unlike an ID shortage, which is
        // reported as server-busy.
        if (reservedPort == -1) {
            LogMsg msg = RipMessage.get().NUMBER_OF_PORT_IS_NOT_ENOUGH();
            logger.put(METHOD_NAME, msg);
            throw new ProcessInvocationException(msg);
        }
        return reservedPort;
    }

    /**
     * ポートを解放する
     * 
     * @param context
     *            RAID manager コントローラーのコンテキスト
     * @param reservedPort
     *            ポート
     */
    public static void releasePort(RaidManagerContext context, int reservedPort) {

        // Same -1 guard as releaseId, so an unreserved port is skipped instead of being passed to
        // the port reserver.
        if (reservedPort == -1) {
            return;
        }

        context.getPortReserver().releasePort(reservedPort);
    }

}
