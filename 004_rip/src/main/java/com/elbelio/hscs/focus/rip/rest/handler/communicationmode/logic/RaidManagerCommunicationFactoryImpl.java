package com.elbelio.hscs.focus.rip.rest.handler.communicationmode.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidQry;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.HorcmConf;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IRaidManagerCommunicationFactory;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerCommunicationFactory;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerInstance;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliRaidQry;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CommunicationModeEnum;
import com.elbelio.hscs.focus.rip.dmn.msg.ReplacementKey;
import com.elbelio.hscs.focus.rip.dmn.msg.ReplacementWordsUtil;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.rest.base.cli.CliGridResultParser;

/**
 * The check that RaidManagerInstance runs after it has started an instance: when the storage is
 * reached through proxies (proxy mode), the storage that answers through them must be the storage
 * of the instance. raidqry -l gives the serial number of the storage behind the instance; when it
 * is not the one of the configuration, the instance is stopped and the start fails with
 * DMN_DIFFERENT_STORAGE (which GeneralInstanceController passes on as it is when the
 * communication mode is changed).
 */
public class RaidManagerCommunicationFactoryImpl implements IRaidManagerCommunicationFactory {

    private static final ICommonLogger logger = CommonLoggerFactory.getLogger(RaidManagerCommunicationFactoryImpl.class);

    /**
     * The mapping is built once per factory; init creates the single instance that is registered.
     */
    private final CliFieldMapping.CliJavaMapping<CliRaidQry> defs = CliFieldMapping.createCliJavaMapping(CliRaidQry.class);

    /**
     * Registers this factory with RaidManagerCommunicationFactory (at start, before any instance
     * is started).
     */
    public static void init() {
        RaidManagerCommunicationFactory.init(new RaidManagerCommunicationFactoryImpl());
    }

    @Override
    public void checkProxyInfo(HorcmConf config, RaidManagerInstance instance, RaidManagerEnv env)
            throws ProcessInvocationException {
        final String METHOD_NAME = "checkProxyInfo";
        // Outside proxy mode, no raidqry is run and the instance is accepted as it is.
        if (!isProxyMode(config)) {
            return;
        }
        // Used only in the DMN_DIFFERENT_STORAGE message.
        String cciName = ReplacementWordsUtil.getReplacementWord(ReplacementKey.CCI, instance.getVendorType());
        CliGridResultParser<CliRaidQry> stdout = new CliGridResultParser<CliRaidQry>(defs);
        try {
            new RaidQry(env, instance).execute(stdout, 0);
        } catch (ProcessInvocationException e) {
            // The instance was started by the caller, which gets no object to stop it with.
            stopQuietly(instance);
            throw e;
        }
        // The serial number is compared as a string, and each row is trimmed first, so a value of
        // " 12345" in the output matches 12345.
        String expected = String.valueOf(config.getPhysicalSerialNumber());
        // Any one matching row is enough; an empty output fails the check.
        for (CliRaidQry row : stdout.getResources()) {
            if (row.getSerialNumber() != null && expected.equals(row.getSerialNumber().trim())) {
                return;
            }
        }
        LogMsg msg = RipMessage.get().DMN_DIFFERENT_STORAGE(cciName);
        logger.put(METHOD_NAME, msg);
        // The instance is stopped before the error is thrown, so a check that fails does not leave
        // it running.
        stopQuietly(instance);
        throw new ProcessInvocationException(msg);
    }

    /**
     * @return true when one of the two communication modes of the configuration is the proxy mode
     */
    static boolean isProxyMode(HorcmConf config) {
        // The modes are compared with the enum name exactly, which is why they must be given in
        // upper case.
        String proxyMode = CommunicationModeEnum.PROXYMODE.name();
        return proxyMode.equals(config.getCommunicationMode1()) || proxyMode.equals(config.getCommunicationMode2());
    }

    private static void stopQuietly(RaidManagerInstance instance) {
        // A failure to stop is only logged, so the caller gets the original error and not the stop
        // error.
        try {
            instance.stop();
        } catch (ProcessInvocationException e) {
            logger.put("stopQuietly", RipMessage.get().TRACE_MAINTENANCE_ERROR(
                    "Failed to stop instance " + instance.getInstanceId() + ": " + e));
        }
    }
}
