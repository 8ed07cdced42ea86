/*
 * Checks a GET query for the HBA WWN resource before it is handled. When the request addresses the
 * collection, meaning there is no object id but there is a query model, both portId and
 * hostGroupNumber must be present. If either is missing, a 400 RestException is logged and thrown.
 */
package com.elbelio.hscs.focus.rip.rest.handler.hbawwn.validator;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.mapper.ErrorUtil;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.HbawwnObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.HbawwnQueryModel;

public class HbaWwnValidatorUtil {

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(
        HbaWwnValidatorUtil.class);

    /**
     * Validation for GET (for query)
     *
     * @param info validation information
     * @throws RipException if query filed is invalid
     */
    protected static void validateGET(ValidationInfo info) throws RipException {

    	final String METHOD_NAME = "validateGET";

    	logger.beginMethod(METHOD_NAME);

        HbawwnQueryModel hbawwnquerymodel =(HbawwnQueryModel)info.getRestQuery().getQueryModel();

        //get HbaWwnObjectId.
        HbawwnObjectIdModel hbawwnObjectIdModel = (HbawwnObjectIdModel)info.getRestQuery().getObjectIdModel();

        // Only a collection query with a query model is checked. A request with an object id, or
        // one without a query model, returns without any check.
        if (hbawwnObjectIdModel == null && hbawwnquerymodel != null) {
        	String portId = hbawwnquerymodel.getPortId();
        	Integer hostgroupnumber = hbawwnquerymodel.getHostGroupNumber();

        	if ((portId == null) || (hostgroupnumber == null)) {
        		// both portId and hostGroupNumber are required for a collection query
                LogMsg wwnErrorMsg = RipMessage.get()
                        .FW_REST_VALIDATOR_REQUIRED_PARAMETERS_NOT_SPECIFIED();
                // The detail text is localized with the request context and then wrapped inside
                // the generic query-invalid message, so the client sees both.
                LogMsg msg = RipMessage.get()
                        .REST_REQ_QUERY_INVALID_WITH_DETAIL(
                                    ErrorUtil.getMessage(wwnErrorMsg,info.getRestQuery().getContext()));
                logger.put(METHOD_NAME, msg);
                // The message is logged before the throw, so a rejected query leaves a trace even
                // if the caller discards the exception.
                throw new RestException(400, msg);
        	}
        }
    }
}
