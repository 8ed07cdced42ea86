/*
 * Reads the server time from the private-server-time configuration endpoint with a GET. Status 200
 * returns the parsed ServerTime; any other status raises RestCipherProxyException carrying the
 * parsed RestError.
 */
package com.elbelio.hscs.focus.rip.rest.client.handler;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.http.RipHttpResponse;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestCipherProxyException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.model.RestError;
import com.elbelio.hscs.focus.rip.dmn.ext.client.base.ClientFunctionBase;
import com.elbelio.hscs.focus.rip.dmn.ext.client.utils.CreateUrlUtils;
import com.elbelio.hscs.focus.rip.rest.model.v1.ServerTime;

public class ServerTimeClient extends ClientFunctionBase {
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(ServerTimeClient.class);

    /**
     * get time gap
     */
    public ServerTime getTimeGap(String ipAddress, Integer port) throws RipException {
        final String METHOD_NAME = "getTimeGap";
        logger.beginMethod(METHOD_NAME);
        try {
            // set host info
            setHostInfo(ipAddress, port);
            // Built with the configuration URL helper rather than the per-storage objects URL, so
            // no device ID is involved.
            String url = CreateUrlUtils.createConfigurationUrl(getHostInfo(), "private-server-time");
            setUrlInfo(AllowMethod.GET, url);

            // request
            RipHttpResponse response = connection();
            // Exactly 200 is required; other 2xx codes also throw.
            if (response.getStatusCode() != 200) {
                RestError restError = errorResponseAnalizer(response);
                throw new RestCipherProxyException(response.getStatusCode(), restError);
            }
            return singleResponseAnalizer(response, ServerTime.class);
        } finally {
            logger.endMethod(METHOD_NAME);
        }
    }
}
