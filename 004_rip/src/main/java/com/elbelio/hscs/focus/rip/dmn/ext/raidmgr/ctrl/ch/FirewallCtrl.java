/*
 * Base for adding and removing firewall rules for a port. Subclasses build the OS-specific command
 * lists for open(port, name, …) and close(name), and hand them to the two helpers, which run them
 * through DmnUtil with the RAID Manager environment. A failed add raises an exception; a failed
 * delete is only logged.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.DmnUtil;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerEnv;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessResult;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.util.List;

public abstract class FirewallCtrl {
    private static ICommonLogger logger =
            CommonLoggerFactory.getLogger(FirewallCtrl.class);

    public enum ProtocolType {
        Tcp,
        Udp
    }

    public enum DirType {
        In,
        Out
    }

    /**
     * Rule name prefix used by close(port): port 31001 gives the rule "RESTAPICommPort_31001".
     */
    protected final String PREFIX_RULE_NAME = "RESTAPICommPort_";

    protected RaidManagerEnv env;

    public FirewallCtrl(RaidManagerEnv env) {
        this.env = env;
    }

    /**
     * Passes a null name, leaving the naming to the subclass.
     */
    public void open(int port, DirType dir, ProtocolType protocol) throws ProcessInvocationException {
        open(port, null, dir, protocol);
    }

    public abstract void open(int port, String name, DirType dir, ProtocolType protocol) throws ProcessInvocationException;

    public void close(int port) throws ProcessInvocationException {
        close(PREFIX_RULE_NAME + port);
    }

    public abstract void close(String name) throws ProcessInvocationException;

    /**
     * The error message carries the environment's numbering port range, not the port being opened,
     * and includes the process result.
     */
    protected void execOpenCommand(List<String> cmds) throws ProcessInvocationException {
        ProcessResult result = DmnUtil.execCommand(cmds, env);
        if (result.getReturnValue() != 0) {
            throw new ProcessInvocationException(
                    RipMessage.get().DMN_FIREWALL_RULE_ADD_FAILED(
                            env.getNumberingPortLower(),
                            env.getNumberingPortUpper()),
                    result);
        }
    }

    /**
     * A non-zero exit is logged under the method name "close" and does not raise an exception, so
     * a rule that was never added does not make the caller fail.
     */
    protected void execCloseCommand(List<String> cmds, String name) throws ProcessInvocationException {
        ProcessResult result = DmnUtil.execCommand(cmds, env);
        if (result.getReturnValue() != 0) {
            logger.put("close", RipMessage.get().TRACE_DMN_FIREWALL_RULE_DELETE_FAILED(name));
        }
    }
}
