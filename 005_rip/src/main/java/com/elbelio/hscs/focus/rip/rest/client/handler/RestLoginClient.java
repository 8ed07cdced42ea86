/*
 * Posts a login request to a storage device's private-logins endpoint, with no body and the
 * caller's Authorization header. Status 200 returns the parsed RestLogin; any other status raises
 * RestCipherProxyException with the parsed RestError.
 */
package com.elbelio.hscs.focus.rip.rest.client.handler;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.model.RestLogin;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.http.RipHttpResponse;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestCipherProxyException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.model.RestError;
import com.elbelio.hscs.focus.rip.dmn.ext.client.base.ClientFunctionBase;
import com.elbelio.hscs.focus.rip.dmn.ext.client.utils.CreateUrlUtils;

public class RestLoginClient extends ClientFunctionBase {
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(RestLoginClient.class);

    /**
     * The authorization string is put into the header unchanged; what it holds is up to the
     * caller.
     */
    public RestLogin postRestLogin(String ipAddress, Integer port, StorageEntity storage, String authorization) throws RipException {
        final String METHOD_NAME = "postRestLogin";
        logger.beginMethod(METHOD_NAME, ipAddress, port);
        try {
            // set host info
            setHostInfo(ipAddress, port);
            // set auth header
            addHeader("Authorization", authorization);
            String url = CreateUrlUtils.createObjectsUrl(getHostInfo(), "v1",
                    storage.getDevId(), "private-logins", null);
            setUrlInfo(AllowMethod.POST, url);

            // request
            RipHttpResponse response = connection();
            // Only exactly 200 counts as success; even other 2xx codes throw.
            if (response.getStatusCode() != 200) {
                RestError restError = errorResponseAnalizer(response);
                throw new RestCipherProxyException(response.getStatusCode(), restError);
            }
            return singleResponseAnalizer(response, RestLogin.class);
        } finally {
            logger.endMethod(METHOD_NAME);
        }
    }
}
