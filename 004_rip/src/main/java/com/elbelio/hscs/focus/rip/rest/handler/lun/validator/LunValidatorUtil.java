/*
 * Checks that a LUN collection GET names both the port and the host group, and fails with HTTP 400
 * otherwise.
 */
package com.elbelio.hscs.focus.rip.rest.handler.lun.validator;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.mapper.ErrorUtil;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.LunObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.LunQueryModel;

public class LunValidatorUtil {

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(LunValidatorUtil.class);

    protected static void validateGET(ValidationInfo info) throws RipException {
        final String METHOD_NAME = "validateGET";
        logger.beginMethod(METHOD_NAME);

        // The casts expect the request to have been parsed with LUN-specific object id and query
        // models.
        LunObjectIdModel lunObjectIdModel = (LunObjectIdModel) info.getRestQuery().getObjectIdModel();

        LunQueryModel lunQueryModel = (LunQueryModel) info.getRestQuery().getQueryModel();

        // The check applies only to collection requests, which have no object id, and only when a
        // query model is present; a request with neither passes unchecked.
        if (lunObjectIdModel == null) {
            if ((lunQueryModel != null)) {
                String portId = lunQueryModel.getPortId();
                Integer hostgroupnumber = lunQueryModel.getHostGroupNumber();
                // Either parameter alone is not enough. The required-parameter message is wrapped
                // in the invalid-query message, formatted for the request context.
                if (portId == null || hostgroupnumber == null) {

                    LogMsg lunErrorMsg = RipMessage.get().FW_REST_VALIDATOR_REQUIRED_PARAMETERS_NOT_SPECIFIED();

                    LogMsg msg = RipMessage.get().REST_REQ_QUERY_INVALID_WITH_DETAIL(
                            ErrorUtil.getMessage(lunErrorMsg, info.getRestQuery().getContext()));
                    throw new RestException(400, msg);
                }
            }
        }
    }

}
