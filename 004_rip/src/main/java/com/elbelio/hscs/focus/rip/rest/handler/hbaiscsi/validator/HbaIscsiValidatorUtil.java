/*
 * Validates GET requests of the HBA iSCSI API, called from HbaIscsiValidator for the GET method.
 * It first rejects storage flagged by StorageModelUtil.checkIsX700Storage with a 404. For a
 * collection request it then requires the portId and hostGroupNumber query parameters. A
 * collection request is one that has a query model but no object id. If either parameter is
 * missing, it logs the error and throws a 400 RestException.
 */
package com.elbelio.hscs.focus.rip.rest.handler.hbaiscsi.validator;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModelUtil;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.mapper.ErrorUtil;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.HbaIscsiObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.HbaIscsiQueryModel;

/**
 * validate for GET method.(API HBA iSCSI) 
 */
public class HbaIscsiValidatorUtil {

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(HbaIscsiValidatorUtil.class);
	
	/**
	 * validate method for GET method
	 * @param info
	 * @throws RipException
	 */
	protected static void validateGET(ValidationInfo info) throws RipException {
		final String METHOD_NAME = "validateGET";
		logger.beginMethod(METHOD_NAME);
		
		if (StorageModelUtil.checkIsX700Storage(info.getRestQuery().getStorage().getModel())) {
			LogMsg msg = RipMessage.get().REST_UNSUPPORTED_API_FOR_THE_SPECIFIED_STORAGE(info.getRestQuery()
					.getRequestData().getContext().getUriInfo().getPath().toString(), info.getRestQuery()
					.getContext().getHttpMethod(), info.getRestQuery().getStorage().getDevId());
			throw new RestException(404, msg);
		}
		
		// Both models are cast from the request; a request that names a single object through an
		// object id skips the query check.
		HbaIscsiQueryModel hbaIscsiQueryModel = (HbaIscsiQueryModel) info.getRestQuery().getQueryModel();
		HbaIscsiObjectIdModel hbaIscsiObjectIdModel = (HbaIscsiObjectIdModel) info.getRestQuery()
				.getObjectIdModel();
		
		/* Confirmation of Query parameter */
		if (hbaIscsiObjectIdModel == null && hbaIscsiQueryModel != null) {
			String portId = hbaIscsiQueryModel.getPortId();
			Integer hostgroupnumber = hbaIscsiQueryModel.getHostGroupNumber();
			// Both parameters are needed because the CLI port argument in GetHbaIscsiLogic is
			// built from the two together; missing either one is a 400 error.
			if (portId == null || hostgroupnumber == null) {
				LogMsg iscsiErrorMsg = RipMessage.get().FW_REST_VALIDATOR_REQUIRED_PARAMETERS_NOT_SPECIFIED();
				LogMsg msg = RipMessage.get().REST_REQ_QUERY_INVALID_WITH_DETAIL(
						ErrorUtil.getMessage(iscsiErrorMsg, info.getRestQuery().getContext()));
				logger.put(METHOD_NAME, msg);
				throw new RestException(400, msg);
			}
		}
	}
}
