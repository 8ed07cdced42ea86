/*
 * Pre-checks and helpers for local storage settings. The PF REST checks read the PF version from
 * the storage's SVP and map a failure to a 400 or 412 that depends on the function being checked.
 * The cipher check applies the version test only to the R800 model. instanceAction starts a RAID
 * manager instance operation on a daemon thread. checkCommunicationMode rejects secure mode when
 * either communication mode is proxy mode.
 */
package com.elbelio.hscs.focus.rip.rest.handler.localstorage.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModel;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CommunicationModeEnum;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalStorageDevice;

import java.net.HttpURLConnection;

public class LocalStorageUtil {

    /**
     * Logger.
     */
    private static ICommonLogger logger = CommonLoggerFactory
            .getLogger(LocalStorageUtil.class);

    public static void checkConnectionToPFRESTForCipher(RestQuery query,
            StorageEntity storage)
            throws RestException {
        // Models other than R800 pass without any connection attempt.
        if (storage.getModel() != StorageModel.R800) {
            return;
        }
        String pfRestVersion = checkConnectionToPFREST(query,
                storage,
                "CIPHER");
        // The version just read is checked against the requirement for the CIPHER function.
        RestUtil.checkPFRestVersion(pfRestVersion,
                "CIPHER");
    }

    /**
     * The SVP address comes from the stored entity, but the port comes from the request body,
     * which must be a LocalStorageDevice. Any RipException from reading the version becomes a
     * RestException.
     */
    public static String checkConnectionToPFREST(RestQuery query,
            StorageEntity storage, String functionType) throws RestException {

        final String METHOD_NAME = "checkConnectionToPFREST";
        logger.beginMethod(METHOD_NAME);
        LocalStorageDevice requestBody = (LocalStorageDevice) query
                .getBodyRootModel();

        String svpIp = storage.getSvpIp();
        int svpPort = RestUtil.getPFSvpPort(requestBody);

        String pfVersion = null;
        try {
            pfVersion = RestUtil.getPFVersion(svpIp, svpPort);
        } catch (RipException e) {
            LogMsg msg = null;

            // CIPHER falls through to the final 412 with the encryption message. Any other type
            // not matched below also reaches that final throw.
            if (functionType.equalsIgnoreCase("CIPHER")) {
                msg = RipMessage.get()
                        .REST_SVP_CONNECTION_ENCRYPTION_FAILED();
            } else if (functionType.equalsIgnoreCase(
                    "CHANGE_NOTIFICATION")) {
                // For change notification, a request that gives an HTTPS port for the web server
                // is answered with 400, and one without it with 412. Both keep the original
                // exception as the cause.
                if (requestBody.getChangeNotificationSetting() != null &&
                        requestBody.getChangeNotificationSetting()
                                .getMappWebServerHttpsPort() != null) {
                    msg = RipMessage.get()
                            .REST_PUBLISHER_CONNECTION_FAILED_OR_RMI_VERSION_ERROR();

                    throw new RestException(
                            HttpURLConnection.HTTP_BAD_REQUEST,
                            msg, e);

                } else {

                    msg = RipMessage.get().REST_PUBLISHER_RMI_VERSION_ERROR();

                    throw new RestException(
                            HttpURLConnection.HTTP_PRECON_FAILED, msg, e);
                }
            }
            // Unlike the change-notification branches, this throw does not attach the caught
            // exception.
            throw new RestException(HttpURLConnection.HTTP_PRECON_FAILED,
                    msg);
        }
        logger.endMethod(METHOD_NAME);
        return pfVersion;
    }

    /**
     * Starts the executor as a daemon thread and returns at once; the result is only logged by the
     * executor.
     */
    public static void instanceAction(RipManagerContext rip,
            StorageEntity storage, String instanceAction) {
        InstancesExecutor instancesExecutor = new InstancesExecutor(rip,
                storage,
                instanceAction);
        instancesExecutor.setDaemon(true);
        instancesExecutor.start();
    }

    public static void checkCommunicationMode(StorageEntity storage,
            Boolean isSecure) throws RestException {
        final String METHOD_NAME = "checkCommunicationMode";
        // Non-secure requests pass without looking at the storage.
        if (!isSecure) {
            return;
        }
        // Passes when neither communication mode is PROXYMODE. For example, secure mode with mode1
        // set to PROXYMODE reaches the 400 below.
        if (!CommunicationModeEnum.PROXYMODE.name()
                .equals(storage.getCommunicationMode1())
                && !CommunicationModeEnum.PROXYMODE.name().equals(
                        storage.getCommunicationMode2())) {
            return;
        }
        final LogMsg msg = RipMessage.get()
                .REST_SVP_MODIFY_CIPHERMODE_FAILED();
        logger.put(METHOD_NAME, msg);
        throw new RestException(
                HttpURLConnection.HTTP_BAD_REQUEST, msg);

    }
}
