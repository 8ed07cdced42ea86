/*
 * Picks the firewall controller for the host: the Windows one under Windows, otherwise a
 * firewalld-based one when systemctl exists and reports firewalld, falling back to the
 * iptables-based one.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch;

import com.elbelio.hscs.focus.rip.dmn.base.DmnUtil;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerEnv;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessResult;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.SystemUtils;

public class FirewallCtrlFactory {
    public static FirewallCtrl create(RaidManagerEnv env) throws ProcessInvocationException {
        if (SystemUtils.IS_OS_WINDOWS) {
            return new WindowsFirewallCtrl(env);
        }
        if (isStartedFirewalled(env)) {
            return new LinuxFirewallCtrlByFirewalled(env);
        }
        return new LinuxFirewallCtrlByIptables(env);
    }

    /**
     * Both commands must exit with 0: "which systemctl" fails on hosts without systemd, and
     * "systemctl status" exits non-zero when the unit is not active or not found. A
     * ProcessInvocationException from either command is passed on rather than treated as false.
     */
    private static boolean isStartedFirewalled(RaidManagerEnv env) throws ProcessInvocationException {
        List<String> which_systemctl_cmds = Arrays.asList("which", "systemctl");
        ProcessResult result = DmnUtil.execCommand(which_systemctl_cmds, env);
        if (result.getReturnValue() != 0) {
            return false;
        }
        List<String> firewalld_status_cmds = Arrays.asList("systemctl", "status", "firewalld");
        result = DmnUtil.execCommand(firewalld_status_cmds, env);
        if (result.getReturnValue() != 0) {
            return false;
        }
        return true;
    }
}
