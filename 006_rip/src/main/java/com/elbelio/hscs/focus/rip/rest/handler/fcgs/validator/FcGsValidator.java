/*
 * Rejects an FC GS request with 400 unless its query names one of the three FC information types
 * that FcGsConstants defines. It runs before any logic touches the storage or the port state.
 */
package com.elbelio.hscs.focus.rip.rest.handler.fcgs.validator;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.validator.IRestValidator;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.handler.fcgs.logic.FcGsConstants;
import com.elbelio.hscs.focus.rip.rest.query.v1.FcGsQueryModel;

/**
 * Checks the query of an FC GS request: fcInfoTypeId is required and must be switch, hba or
 * symbolic.
 */
public class FcGsValidator implements IRestValidator {

	private static final String FC_INFO_TYPE_ID = "fcInfoTypeId";

	@Override
	public void validate(ValidationInfo info) throws RipException {
		FcGsQueryModel queryModel = (FcGsQueryModel) info.getRestQuery().getRequestData().getQueryModel();
		// A request with no query model at all is treated like one that omits the parameter.
		String fcInfoTypeId = queryModel == null ? null : queryModel.getFcInfoTypeId();

		if (fcInfoTypeId == null) {
			LogMsg msg = RipMessage.get().REST_HANDLER_REQUIRED_PARAMETERS_NOT_SPECIFIED(FC_INFO_TYPE_ID);
			throw new RestException(400, msg);
		}
		// The match is case-sensitive, so "Switch" fails with 400. The error names the parameter
		// and echoes the value given.
		if (!FcGsConstants.FC_INFO_TYPE_SWITCH.equals(fcInfoTypeId)
				&& !FcGsConstants.FC_INFO_TYPE_HBA.equals(fcInfoTypeId)
				&& !FcGsConstants.FC_INFO_TYPE_SYMBOLIC.equals(fcInfoTypeId)) {
			LogMsg msg = RipMessage.get().REST_HANDLER_INVALID_VALUE(FC_INFO_TYPE_ID, fcInfoTypeId);
			throw new RestException(400, msg);
		}
	}
}
