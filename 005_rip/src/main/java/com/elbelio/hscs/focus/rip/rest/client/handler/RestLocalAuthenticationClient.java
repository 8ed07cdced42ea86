/*
 * Asks a storage device's private-authentications endpoint to check a user's credentials and sorts
 * the reply three ways. Status 200 returns the parsed RestLocalAuthentication. Status 401 returns
 * null, meaning the credentials were rejected. Any other status writes the remote error to a
 * maintenance trace log and throws a generic server-busy RestException. The connect timeout comes
 * from the environment given to the constructor.
 */
package com.elbelio.hscs.focus.rip.rest.client.handler;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.DmnUtil;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipEnvironment;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.model.RestLocalAuthentication;
import com.elbelio.hscs.focus.rip.dmn.usr.AccountInfo;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.http.RipHttpResponse;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.model.RestError;
import com.elbelio.hscs.focus.rip.dmn.ext.client.base.ClientFunctionBase;
import com.elbelio.hscs.focus.rip.dmn.ext.client.utils.CreateUrlUtils;

public class RestLocalAuthenticationClient extends ClientFunctionBase {
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(RestLocalAuthenticationClient.class);
    /**
     * Source of the local-authentication connect timeout, read on each call.
     */
    private RipEnvironment env;

    public RestLocalAuthenticationClient(RipEnvironment env) {
        this.env = env;
    }

    public RestLocalAuthentication postRestLocalAuthentication(String ipAddress, Integer port, StorageEntity storage, AccountInfo accountInfo)
            throws RipException {
        final String METHOD_NAME = "postRestLocalAuthentication";
        logger.beginMethod(METHOD_NAME, ipAddress, port);
        // The environment value is in seconds and converted to milliseconds, so 10 becomes 10000;
        // it is set before the request is sent.
        try {
            // set connection timeout and host info
            forceSetConnectionTimeout(env.getUserEnv().getLocalAuthenticationConnectTimeout() * 1000);
            setHostInfo(ipAddress, port);
            String url = CreateUrlUtils.createObjectsUrl(getHostInfo(), "v1",
                    storage.getDevId(), "private-authentications", null);
            setUrlInfo(AllowMethod.POST, url);

            // set body
            RestLocalAuthentication restAuthentication = new RestLocalAuthentication();
            restAuthentication.setUserId(accountInfo.getUserId());
            // The password is encrypted with DmnUtil before it goes into the body; the user ID is
            // sent as is.
            restAuthentication.setUserSecret(DmnUtil.encryptString(accountInfo.getUserPassword()));
            setBody(restAuthentication);

            // request
            RipHttpResponse response = connection();
            // 401 is treated as a normal outcome, not an error, so callers must check for null to
            // tell rejected credentials from success.
            if (response.getStatusCode() == 200) {
                // success to request
                return singleResponseAnalizer(response, RestLocalAuthentication.class);
            } else if (response.getStatusCode() == 401) {
                // 401: no result
                return null;
            } else {
                // other status: failed to request
                RestError restError = errorResponseAnalizer(response);
                // The RestError detail reaches only the trace log; the thrown exception carries
                // just the generic message, so callers never see the remote error text.
                LogMsg traceMsg = RipMessage.get().TRACE_MAINTENANCE_WARN("The local authentication failed." + restError);
                logger.put(METHOD_NAME, traceMsg);
                LogMsg msg = RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO();
                throw new RestException(msg);
            }
        } finally {
            logger.endMethod(METHOD_NAME);
        }
    }
}
