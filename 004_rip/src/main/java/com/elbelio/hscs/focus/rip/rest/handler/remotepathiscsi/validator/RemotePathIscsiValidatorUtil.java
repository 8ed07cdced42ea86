/*
 * Holds the GET-only check that refuses the request with 404 when StorageModelUtil reports the
 * target storage as an X700 model.
 */
package com.elbelio.hscs.focus.rip.rest.handler.remotepathiscsi.validator;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModelUtil;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;

public class RemotePathIscsiValidatorUtil {

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(RemotePathIscsiValidatorUtil.class);

    /**
     * Protected and static so RemotePathIscsiValidator in this package can call it directly; the
     * error message carries the request path, HTTP method and storage device id.
     */
    protected static void validateGET(ValidationInfo info) throws RipException {
        final String METHOD_NAME = "validateGET";
        logger.beginMethod(METHOD_NAME);

        if (StorageModelUtil.checkIsX700Storage(info.getRestQuery().getStorage().getModel())) {
            LogMsg msg = RipMessage.get().REST_UNSUPPORTED_API_FOR_THE_SPECIFIED_STORAGE(info.getRestQuery().getRequestData().getContext().getUriInfo().getPath().toString(),
                    info.getRestQuery().getContext().getHttpMethod(), info.getRestQuery().getStorage().getDevId());
            throw new RestException(404, msg);
        }

    }

}
