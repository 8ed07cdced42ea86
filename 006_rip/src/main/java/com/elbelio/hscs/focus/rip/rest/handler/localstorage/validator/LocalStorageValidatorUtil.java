package com.elbelio.hscs.focus.rip.rest.handler.localstorage.validator;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.RequestData;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.mapper.ErrorUtil;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.ChangeNotificationSetting;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalStorageDevice;
import com.elbelio.hscs.focus.rip.rest.query.v1.LocalStorageDeviceQueryModel;

/**
 * Checks shared by the validators of the storage device (local storage) resource.
 */
public class LocalStorageValidatorUtil {

	/** The one detail information type that a storage GET accepts */
	private static final String DETAIL_INFO_TYPE_VERSION = "version";

	private LocalStorageValidatorUtil() {
	}

	/**
	 * @param requestData the request
	 * @return true when the query has no detailInfoType or detailInfoType=version
	 */
	public static boolean validateDetailInfoType(RequestData requestData) {
		LocalStorageDeviceQueryModel model = (LocalStorageDeviceQueryModel) requestData.getQueryModel();
		// A missing query model or a missing detailInfoType also passes. The match with "version"
		// is case-sensitive.
		return model == null || model.getDetailInfoType() == null
				|| DETAIL_INFO_TYPE_VERSION.equals(model.getDetailInfoType());
	}

	/**
	 * @param paramName name of the query parameter
	 * @param value its value
	 * @return a 400 error that tells the value of the parameter is invalid
	 */
	public static RestException createInvalidQueryParamException(String paramName, String value) {
		// Returned rather than thrown, so the caller decides when to throw.
		LogMsg msg = RipMessage.get().REST_HANDLER_INVALID_VALUE(paramName, value);
		return new RestException(400, msg);
	}

	/**
	 * Checks the change notification setting of a storage registration: its HTTPS port of the
	 * MApp web server must be a port number, and may only be given when isNotifiable is true.
	 *
	 * @param info validation information
	 * @throws RipException 400 when the setting is invalid
	 */
	public static void validateChangeNotificationSetting(ValidationInfo info) throws RipException {
		RestQuery restQuery = info.getRestQuery();
		// The cast holds only for requests whose body root model is a LocalStorageDevice.
		LocalStorageDevice requestBody = (LocalStorageDevice) restQuery.getBodyRootModel();
		ChangeNotificationSetting setting = requestBody.getChangeNotificationSetting();
		// Nothing is checked when no setting or no port is given. isNotifiable alone is accepted.
		if (setting == null || setting.getMappWebServerHttpsPort() == null) {
			return;
		}
		// The port's range is checked before the combination rule below.
		ValidatorUtil.validatePortRange(setting.getMappWebServerHttpsPort(), restQuery.getContext(),
				"mappWebServerHttpsPort");
		// A port with isNotifiable false or absent is an invalid combination. Absent counts as
		// false.
		if (setting.getIsNotifiable() == null || !setting.getIsNotifiable()) {
			throwValidateException(RipMessage.get().FW_REST_VALIDATOR_INVALID_COMBINATION(), restQuery);
		}
	}

	/**
	 * @param detailMsg what is wrong in the request body
	 * @param restQuery the request
	 * @throws RestException always: 400 with the detail in the language of the request
	 */
	public static void throwValidateException(LogMsg detailMsg, RestQuery restQuery) throws RestException {
		// The detail is rendered in the language of the request context and embedded in the
		// body-invalid message.
		LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
				ErrorUtil.getMessage(detailMsg, restQuery.getContext()));
		throw new RestException(400, msg);
	}
}
