package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.kv.base;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.lanvivan.rmi.SanRemote;

/**
 * Base of the adapters of the key-value RMI pattern: they call the supervisor's SanRemote.
 */
public abstract class RmiKeyValueAdapterBase {

	/** RMIとの通信用の環境設定 */
	protected RmiApiEnv env;

	/** RMIの内部定数 */
	protected RmiConstants rmiConstants;

	/** the supervisor's remote object */
	protected SanRemote supervisorServer;

	/**
	 * Keeps the three references as given, with no null check. Subclasses use them through the
	 * protected fields.
	 */
	protected RmiKeyValueAdapterBase(RmiApiEnv env, RmiConstants rmiConstants, SanRemote supervisorServer) {
		this.env = env;
		this.rmiConstants = rmiConstants;
		this.supervisorServer = supervisorServer;
	}
}
