package com.elbelio.hscs.focus.rip.rest.handler.pool.validator;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.mapper.ErrorUtil;
import com.elbelio.hscs.focus.rip.rest.base.validator.IRestValidator;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.model.v1.Pool;

/**
 * Validates pool requests: a new pool (POST) needs its pool ID and pool type; an LDEV range that
 * ends (endLdevId) needs its start, not after the end; and the warning threshold may not exceed
 * the depletion threshold.
 */
public class PoolValidator implements IRestValidator {

	private static final String HTTP_METHOD_POST = "POST";

	@Override
	public void validate(ValidationInfo info) throws RipException {
		// Only POST is checked, in any letter case; every other method returns without a check.
		if (!HTTP_METHOD_POST.equalsIgnoreCase(info.getRestQuery().getContext().getHttpMethod())) {
			return;
		}
		// Action requests (POST .../invoke) carry an action template instead and are not checked here.
		Object model = info.getRestQuery().getBodyRootModel();
		if (!(model instanceof Pool)) {
			return;
		}
		Pool body = (Pool) model;
		// The order of the checks decides which error a body with several faults reports: poolId,
		// then poolType, then the LDEV range, then the thresholds.
		required(info, body.getPoolId(), "poolId");
		required(info, body.getPoolType(), "poolType");
		if (body.getEndLdevId() != null) {
			// A start without an end is not checked. required throws on null, so the intValue
			// calls below never see a null start.
			required(info, body.getStartLdevId(), "startLdevId");
			// Equal values pass, e.g. start 10 and end 10; start 11 with end 10 fails.
			if (body.getStartLdevId().intValue() > body.getEndLdevId().intValue()) {
				throw badRequest(info, RipMessage.get().FW_REST_VALIDATOR_INVALID_MAXVALUE("startLdevId",
						body.getStartLdevId(), body.getEndLdevId()));
			}
		}
		// The thresholds are compared only when both are given: warning 80 with depletion 70
		// fails, while 70 with 70 passes.
		if (body.getWarningThreshold() != null && body.getDepletionThreshold() != null
				&& body.getWarningThreshold().intValue() > body.getDepletionThreshold().intValue()) {
			throw badRequest(info, RipMessage.get().FW_REST_VALIDATOR_INVALID_MAXVALUE("warningThreshold",
					body.getWarningThreshold(), body.getDepletionThreshold()));
		}
	}

	/**
	 * A required parameter must be given.
	 */
	private static void required(ValidationInfo info, Object value, String name) throws RestException {
		// An empty array counts as not given, the same as null.
		if (value == null || (value instanceof Object[] && ((Object[]) value).length == 0)) {
			throw badRequest(info, RipMessage.get().REST_HANDLER_REQUIRED_PARAMETERS_NOT_SPECIFIED(name));
		}
	}

	/**
	 * @return a 400 error whose detail is the given message
	 */
	private static RestException badRequest(ValidationInfo info, LogMsg detail) {
		LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
				ErrorUtil.getMessage(detail, info.getRestQuery().getContext()));
		return new RestException(400, msg);
	}
}
