package com.elbelio.hscs.focus.rip.rest.handler.job.validator;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.validator.IRestValidator;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.query.v1.JobQueryModel;
import com.elbelio.hscs.focus.rip.rest.utils.DataConvertUtil;

import java.net.HttpURLConnection;
import java.util.Date;

/**
 * Checks the created-time bounds of a job query: each must be a time in the form
 * "YYYY-MM-DDThh:mm:ssZ", and when both are given the start must come before the end, since the
 * range is half-open (start inclusive, end exclusive) and equal bounds could match no job.
 */
public class JobValidator implements IRestValidator {

	static final String CORRECT_TIME_FORMAT_FOR_MSG = "YYYY-MM-DDThh:mm:ssZ";
	static final String PARAM_START_CREATED_TIME = "startCreatedTime";
	static final String PARAM_END_CREATED_TIME = "endCreatedTime";

	@Override
	public void validate(ValidationInfo info) throws RipException {
		Object queryModel = info.getRestQuery().getRequestData().getQueryModel();
		// A request with another query model, or with none, passes without checks.
		if (!(queryModel instanceof JobQueryModel)) {
			return;
		}
		JobQueryModel jobQueryModel = (JobQueryModel) queryModel;
		validateCreatedTimes(jobQueryModel.getStartCreatedTime(), jobQueryModel.getEndCreatedTime());
	}

	/**
	 * @param startCreatedTime lower bound, or null if none is given
	 * @param endCreatedTime upper bound, or null if none is given
	 * @throws RestException 400 for a bound that does not parse, or for a start not before the end
	 */
	static void validateCreatedTimes(String startCreatedTime, String endCreatedTime) throws RestException {
		// The start is parsed first, so when both bounds are malformed, the error names the start.
		Date startDate = parse(PARAM_START_CREATED_TIME, startCreatedTime);
		Date endDate = parse(PARAM_END_CREATED_TIME, endCreatedTime);
		// Equal bounds are rejected too. A single bound on its own is always accepted.
		if (startDate != null && endDate != null && startDate.getTime() >= endDate.getTime()) {
			LogMsg errorMsg = RipMessage.get().REST_HANDLER_JOB_INVALID_VALUE_COMBINATION(PARAM_START_CREATED_TIME,
					startCreatedTime, PARAM_END_CREATED_TIME, endCreatedTime);
			throw new RestException(HttpURLConnection.HTTP_BAD_REQUEST, errorMsg);
		}
	}

	private static Date parse(String param, String value) throws RestException {
		// An absent bound sets no limit and is not checked.
		if (value == null) {
			return null;
		}
		Date date = DataConvertUtil.getDateObjectByStr(value);
		// A null return means the text did not parse as a time.
		if (date == null) {
			LogMsg errorMsg = RipMessage.get().REST_HANDLER_JOB_INVALID_FORMAT(param, value, CORRECT_TIME_FORMAT_FOR_MSG);
			throw new RestException(HttpURLConnection.HTTP_BAD_REQUEST, errorMsg);
		}
		return date;
	}
}
