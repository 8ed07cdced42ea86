/*
 * Posts RelationalEntityInformation to a storage device's private-relational-entities endpoint,
 * with the caller's Authorization header and, when given, a relational entity ID header. Status
 * 200 returns the parsed reply; any other status raises RestCipherProxyException carrying the
 * parsed RestError.
 */
package com.elbelio.hscs.focus.rip.rest.client.handler;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.http.RipHttpResponse;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestCipherProxyException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.model.RestError;
import com.elbelio.hscs.focus.rip.rest.base.handler.CustomHttpHeader;
import com.elbelio.hscs.focus.rip.dmn.ext.client.base.ClientFunctionBase;
import com.elbelio.hscs.focus.rip.dmn.ext.client.utils.CreateUrlUtils;
import com.elbelio.hscs.focus.rip.rest.model.v1.RelationalEntityInformation;

public class TransferRelationalEntityClient extends ClientFunctionBase {
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(TransferRelationalEntityClient.class);

    public RelationalEntityInformation transfer(
            String ipAddress,
            Integer port,
            StorageEntity storage,
            String authorization,
            Long relationalEntityId,
            RelationalEntityInformation relationalEntityInformation) throws RipException {
        final String METHOD_NAME = "transfer";
        logger.beginMethod(METHOD_NAME);
        try {
            // set host info
            setHostInfo(ipAddress, port);

            // set auth header
            addHeader("Authorization", authorization);

            // set relational entity id
            if (relationalEntityId != null) {
                // The header is sent only for a non-null ID, as its decimal string, so 42 becomes
                // "42". A null ID omits the header entirely.
                addHeader(CustomHttpHeader.RelationalEntityId.field(), relationalEntityId.toString());
            }

            String url = CreateUrlUtils.createObjectsUrl(getHostInfo(), "v1",
                    storage.getDevId(), "private-relational-entities", null);
            // The URL uses the storage's device ID and no object ID.
            setUrlInfo(AllowMethod.POST, url);

            // set request body
            setBody(relationalEntityInformation);

            // request
            RipHttpResponse response = connection();
            // Only exactly 200 is accepted. The body is parsed back into the same model type that
            // was sent.
            if (response.getStatusCode() != 200) {
                RestError restError = errorResponseAnalizer(response);
                throw new RestCipherProxyException(response.getStatusCode(), restError);
            }
            return singleResponseAnalizer(response, RelationalEntityInformation.class);
        } finally {
            logger.endMethod(METHOD_NAME);
        }
    }
}
