/*
 * Checks the query parameters of GET host group requests; HostGroupValidator calls validateGET for
 * every GET. Only X700 storage is checked: a list request, with no object id but with a query
 * model, must name portId, otherwise a 400 is thrown.
 */
package com.elbelio.hscs.focus.rip.rest.handler.hostgroup.validator;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModelUtil;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.mapper.ErrorUtil;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.HostGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.HostGroupQueryModel;

public class HostGroupValidatorUtil {

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(HostGroupValidatorUtil.class);

    /**
     * Validates the host group query parameters.
     * 
     * @param info
     *            ValidationInfo
     * @throws RipException
     */

    protected static void validateGET(ValidationInfo info) throws RipException {
        final String METHOD_NAME = "validateGET";
        logger.beginMethod(METHOD_NAME);

        if (StorageModelUtil.checkIsX700Storage(info.getRestQuery().getStorage().getModel())) {

            HostGroupObjectIdModel hostgroupObjectIdModel = (HostGroupObjectIdModel) info.getRestQuery()
                    .getObjectIdModel();

            HostGroupQueryModel hostgroupQueryModel = (HostGroupQueryModel) info.getRestQuery()
                    .getQueryModel();

            // A request that carries an object id, or has no query model, passes without checks,
            // as does any storage that is not X700.
            if ((hostgroupObjectIdModel == null) && (hostgroupQueryModel != null)) {
                String portId = hostgroupQueryModel.getPortId();

                // An empty portId string is not null and passes; only an absent value is rejected,
                // with a 400 whose detail text comes from ErrorUtil using the request context.
                if (portId == null) {

                    LogMsg hostGroupErrorMsg = RipMessage.get()
                            .FW_REST_VALIDATOR_REQUIRED_PARAMETERS_NOT_SPECIFIED();
                    LogMsg msg = RipMessage.get().REST_REQ_QUERY_INVALID_WITH_DETAIL(
                            ErrorUtil.getMessage(hostGroupErrorMsg, info.getRestQuery().getContext()));
                    logger.put(METHOD_NAME, msg);
                    throw new RestException(400, msg);
                }

            }

        }

    }

}
