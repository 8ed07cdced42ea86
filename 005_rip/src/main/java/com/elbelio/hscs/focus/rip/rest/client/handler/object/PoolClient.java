package com.elbelio.hscs.focus.rip.rest.client.handler.object;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.client.base.ClientFunctionBase;
import com.elbelio.hscs.focus.rip.dmn.ext.client.utils.CreateUrlUtils;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.http.RipHttpResponse;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestCipherProxyException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.rest.base.handler.ResourceUtil;
import com.elbelio.hscs.focus.rip.rest.def.ResourceTypeDef;
import com.elbelio.hscs.focus.rip.rest.model.v1.Pool;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.PoolObjectIdModel;

/**
 * Reads pools (v1/objects/storages/{storageDeviceId}/pools) from the REST server of a storage,
 * reached through its SVP.
 */
public class PoolClient extends ClientFunctionBase {
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(PoolClient.class);

    /**
     * Reads one pool with the user's credentials.
     *
     * @param auth authentication of the user on the storage
     * @param poolObjectIdModel object ID of the pool
     * @return the pool; null when the storage has no such pool (404)
     * @throws RipException when the storage has no SVP address, or on any other failed status
     */
    public Pool getSingle(Authentication auth, PoolObjectIdModel poolObjectIdModel) throws RipException {
        final String METHOD_NAME = "getSingle";
        logger.beginMethod(METHOD_NAME);
        try {
            StorageEntity storage = auth.getStorage();
            // The storage is checked before its SVP address is used for the host info.
            judgeTarget(storage);
            setHostInfo(storage.getSvpIp(), null);
            setAuthorization(auth.getUserId(), auth.getUserPassword());
            // The object ID built from the model is the last path segment and selects the one
            // pool.
            String url = CreateUrlUtils.createObjectsUrl(getHostInfo(), "v1", storage.getDevId(),
                    ResourceTypeDef.POOLS, ResourceUtil.createObjectId(poolObjectIdModel));
            setUrlInfo(AllowMethod.GET, url);

            RipHttpResponse response = connection();
            // This must stay ahead of the 200 test, which would otherwise turn a missing pool into
            // an exception. Callers get null here.
            if (response.getStatusCode() == 404) {
                return null;
            }
            if (response.getStatusCode() != 200) {
                throw new RestCipherProxyException(response.getStatusCode(), errorResponseAnalizer(response));
            }
            return singleResponseAnalizer(response, Pool.class);
        } finally {
            // This runs on the null return, on success and on the exception.
            logger.endMethod(METHOD_NAME);
        }
    }
}
