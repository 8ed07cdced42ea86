package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.base;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;

import java.rmi.Remote;

/**
 * Base of the adapters of the RMI interface pattern: each adapter casts the session's remote object
 * to the RmiObj version that holds its calls.
 */
public abstract class RmiInterfaceAdapterBase {

    /** RMIとの通信用の環境設定 */
    protected RmiApiEnv env;

    /** RMIの内部定数 */
    protected RmiConstants rmiConstants;

    /** セッションのリモートオブジェクト（ログイン専用のアダプタでは null） */
    protected Remote rmiObj;

    /**
     * @param env RMIとの通信用の環境設定
     * @param rmiConstants RMIの内部定数
     * @param rmiObj セッションのリモートオブジェクト
     */
    protected RmiInterfaceAdapterBase(RmiApiEnv env, RmiConstants rmiConstants, Remote rmiObj) {
        // Arguments are stored without checks. rmiObj is null for a login-only adapter, so only
        // adapters built with a session object can make calls through it.
        this.env = env;
        this.rmiConstants = rmiConstants;
        this.rmiObj = rmiObj;
    }
}
