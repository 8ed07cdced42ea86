/*
 * Sends a PUT to a storage's management server at its SVP IP and the given port, carrying the user
 * id and new password as a User body. The caller's Authorization header is passed through
 * unchanged. A non-200 answer is logged with the parsed error and turned into a RestException;
 * method begin and end are logged around the call.
 */
package com.elbelio.hscs.focus.rip.rest.client.handler;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.client.base.ClientFunctionBase;
import com.elbelio.hscs.focus.rip.dmn.ext.client.utils.CreateUrlUtils;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.http.RipHttpResponse;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.model.RestError;
import com.elbelio.hscs.focus.rip.rest.def.ResourceTypeDef;
import com.elbelio.hscs.focus.rip.rest.model.v1.User;

/**
 * Changes the secret that the storage device list of a storage's management server keeps for a
 * user, through its private-change-storage-device-list-secrets endpoint.
 */
public class RestChangeStorageDeviceListSecretClient extends ClientFunctionBase {
    /**
     * One static logger serves every instance of the client.
     */
    private static ICommonLogger logger =
            CommonLoggerFactory.getLogger(RestChangeStorageDeviceListSecretClient.class);

    /**
     * Sends the user and the new secret with the caller's Authorization header. Only status 200
     * counts as success; any other status throws a RestException.
     */
    public void putChangeStorageDeviceListSecret(StorageEntity storage, Integer port, String authorization,
            String userName, String password) throws RipException {
        // The name used by the begin, put and end log calls.
        final String METHOD_NAME = "putChangeStorageDeviceListSecret";
        // Logs the target address and port; endMethod in the finally block pairs with this call
        // even when the request throws.
        logger.beginMethod(METHOD_NAME, storage.getSvpIp(), port);
        try {
            // set host info and auth header
            setHostInfo(storage.getSvpIp(), port);
            // The caller's header value is forwarded as given; this client does not check or build
            // it.
            addHeader("Authorization", authorization);
            // setHostInfo has to run first, because the URL is built from getHostInfo with API
            // version "v1", the device id and the private resource type.
            String url = CreateUrlUtils.createObjectsUrl(getHostInfo(), "v1", storage.getDevId(),
                    ResourceTypeDef.PRIVATE_CHANGE_STORAGE_DEVICE_LIST_SECRET, null);
            // The URL is bound to the PUT method.
            setUrlInfo(AllowMethod.PUT, url);

            // set body
            User user = new User();
            // The user name goes in as the user id and the password as the user password of the
            // body.
            user.setUserId(userName);
            user.setUserPassword(password);
            setBody(user);

            // request
            RipHttpResponse response = connection();
            // Only exactly 200 passes; any other code, including other 2xx codes, is treated as a
            // failure.
            if (response.getStatusCode() != 200) {
                // The parsed error is put into the trace message through string concatenation.
                RestError restError = errorResponseAnalizer(response);
                LogMsg traceMsg = RipMessage.get().TRACE_MAINTENANCE_WARN(
                        "The storage device list secret change failed." + restError);
                logger.put(METHOD_NAME, traceMsg);
                // The thrown exception carries only the fixed message; the server's error details
                // reach the trace log alone.
                throw new RestException(RipMessage.get().REST_CANNOT_CHANGE_SDL_SECRET());
            }
        } finally {
            // Runs on both success and failure, closing the method log opened at the start.
            logger.endMethod(METHOD_NAME);
        }
    }
}
