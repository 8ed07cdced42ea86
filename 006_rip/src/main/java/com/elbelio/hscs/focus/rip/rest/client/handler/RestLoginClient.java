/*
 * Posts a login request to a storage's REST API and turns the reply into an AccountInfo. The
 * storage-based overload picks the SVP address and port from the storage entity and calls
 * judgeTarget. It then delegates to the address-based overload. That overload stores the host, the
 * Authorization header and a POST URL on the inherited client state, then calls connection(). Any
 * status other than 200 becomes a RestCipherProxyException. A 200 body is parsed as RestLogin and
 * split into the user id, the secret and the permission bit sets.
 */
package com.elbelio.hscs.focus.rip.rest.client.handler;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.client.base.ClientFunctionBase;
import com.elbelio.hscs.focus.rip.dmn.ext.client.utils.ClientUtils;
import com.elbelio.hscs.focus.rip.dmn.ext.client.utils.CreateUrlUtils;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.model.RestLogin;
import com.elbelio.hscs.focus.rip.dmn.usr.AccountInfo;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.http.RipHttpResponse;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestCipherProxyException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.model.RestError;

import java.util.BitSet;

/**
 * This client class is the class for REST Login API.
 *
 */
public class RestLoginClient extends ClientFunctionBase {
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(RestLoginClient.class);

    /**
     * @param storage a storage entity for target strage.
     * @param authorization authorization string.
     * @return AccountInfo.
     * @throws RipException
     */
    public AccountInfo postRestLogin(StorageEntity storage, String authorization) throws RipException {
        String ipAddress;
        Integer port;
        // Both branches use the SVP IP; only the HM800 series gets an explicit port (the storage's
        // HTTPS web server port), and every other series passes a null port to the address-based
        // overload.
        if (storage.getModel().getSeries() == StorageSeries.HM800) {
            ipAddress = storage.getSvpIp();
            port = storage.getMappWebServerHttpsPort();
        } else {
            ipAddress = storage.getSvpIp();
            port = null;
        }
        // judgeTarget runs before any host, header or URL is set, so if it throws, no request is
        // built or sent.
        this.judgeTarget(storage);
        return this.postRestLogin(ipAddress, port, storage, authorization);
    }

    /**
     * @param ipAddress
     * @param port
     * @param storage
     * @param authorization
     * @return AccountInfo.
     * @throws RipException
     */
    public AccountInfo postRestLogin(String ipAddress, Integer port, StorageEntity storage, String authorization)
            throws RipException {
        final String METHOD_NAME = "postRestLogin";
        logger.beginMethod(METHOD_NAME, ipAddress, port);

        try {
            // Host, header and URL are kept on the inherited client state that connection() reads,
            // so all three must be set before the connection() call below.
            this.setHostInfo(ipAddress, port);

            this.addHeader("Authorization", authorization);

            String url = CreateUrlUtils.createObjectsUrl(this.getHostInfo(), "v1", storage.getDevId(),
                    "private-logins", null);
            this.setUrlInfo(AllowMethod.POST, url);

            RipHttpResponse response = this.connection();
            // Only exactly 200 counts as success; any other code, including other 2xx codes such
            // as 201 or 204, is thrown with the parsed error body.
            if (response.getStatusCode() != 200) {
                RestError restError = errorResponseAnalizer(response);
                throw new RestCipherProxyException(response.getStatusCode(), restError);
            }
            RestLogin restLogin = super.singleResponseAnalizer(response, RestLogin.class);

            return getAccountInfo(restLogin);
        } finally {
            // In finally so the end-of-method log is written both on return and when a
            // RestCipherProxyException or other RipException leaves the method.
            logger.endMethod(METHOD_NAME);
        }
    }

    /**
     * Index 0 of the split authorization is used as the user id and index 1 as the secret. The
     * authority list and resource-group list are each turned into a BitSet via BitSet.valueOf,
     * which reads array elements little-endian: bit n comes from element n / 64 for a long array
     * or n / 8 for a byte array. The all-resource-group flag is passed through unchanged.
     */
    private AccountInfo getAccountInfo(RestLogin restLogin) throws RipException {
        String[] authorizationStrings = ClientUtils.getUserAuthorization(restLogin.getAuthorization());
        String userId = authorizationStrings[0];
        String userSecret = authorizationStrings[1];

        AccountInfo accountInfo = new AccountInfo(userId, userSecret);
        accountInfo.setPermission(BitSet.valueOf(restLogin.getAuthorityList()),
                BitSet.valueOf(restLogin.getResourceGroupList()), restLogin.getIsAllResourceGroup());
        return accountInfo;
    }

}
