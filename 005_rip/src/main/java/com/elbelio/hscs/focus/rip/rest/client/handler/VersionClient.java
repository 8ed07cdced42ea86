package com.elbelio.hscs.focus.rip.rest.client.handler;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.http.RipHttpResponse;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.dmn.ext.client.base.ClientFunctionBase;
import com.elbelio.hscs.focus.rip.dmn.ext.client.utils.CreateUrlUtils;
import com.elbelio.hscs.focus.rip.rest.handler.version.logic.Version;

/**
 * Reads the version from a server's configuration endpoint.
 */
public class VersionClient extends ClientFunctionBase {
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(VersionClient.class);

    /**
     * get version
     *
     * @return the version, or null if the request failed
     */
    public Version getVersion(String ipAddress, Integer port) throws RipException {
        final String METHOD_NAME = "getVersion";
        logger.beginMethod(METHOD_NAME, ipAddress, port);
        try {
            // set host info
            setHostInfo(ipAddress, port);
            String url = CreateUrlUtils.createConfigurationUrl(getHostInfo(), "version");
            setUrlInfo(AllowMethod.GET, url);

            // request
            RipHttpResponse response = connection();

            // request failed
            if (response.getStatusCode() != 200) {
                return null;
            }
            // request succeeded. return version
            return singleResponseAnalizer(response, Version.class);
        } finally {
            logger.endMethod(METHOD_NAME);
        }
    }

    /**
     * Sets the connection timeout of the request, shorter or longer than the default.
     *
     * @param connectionTime timeout in milliseconds
     */
    public void setConnectionTime(int connectionTime) {
        forceSetConnectionTimeout(connectionTime);
    }
}
