/*
 * Stops one RAID Manager instance and, whether the stop succeeds or throws, returns its monitor
 * port and instance ID to the reservers held by the shared context. On failure it traces two
 * messages, first the stop-failed message and then the full stack trace. It then rethrows the
 * failure as a ProcessInvocationException carrying a server-busy message and the original cause.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.instance.base;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerInstance;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * インスタンス停止担当
 */
public class InstanceStopper {

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(InstanceStopper.class);

    private RaidManagerContext context;

    /**
     * コンストラクタ
     */
    public InstanceStopper(RaidManagerContext context) {
        this.context = context;
    }

    /**
     * 実行
     * 
     * @param instance
     *            対象インスタンス
     * @throws ProcessInvocationException 本メソッドの実行に失敗した場合
     */
    public void execute(RaidManagerInstance instance) throws ProcessInvocationException {

        final String METHOD_NAME = "execute";

        // Any Throwable, errors included, is caught here so callers get one exception type with
        // the cause attached.
        try {
            instance.stop();
        } catch (Throwable t) {
            LogMsg trcMsg = RipMessage.get().TRACE_DMN_EXT_RM_INSTANCE_STOP_FAILED();
            logger.put(METHOD_NAME, trcMsg);
            
            String stackTrace = ExceptionUtils.getStackTrace(t);
            trcMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
            logger.put(METHOD_NAME, trcMsg);
            
            LogMsg msg = RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO();
            throw new ProcessInvocationException(msg, t);
        } finally {
            // Runs on success and failure alike, so a failed stop does not keep the port or ID
            // reserved; both release helpers ignore a value of -1.
            InstanceUtils.releasePort(context, instance.getConfig().getMonService());
            InstanceUtils.releaseId(context, instance.getConfig().getInstanceId());
        }
    }

}
