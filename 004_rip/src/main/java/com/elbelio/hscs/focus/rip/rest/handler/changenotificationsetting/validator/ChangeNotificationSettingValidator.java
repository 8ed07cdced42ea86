package com.elbelio.hscs.focus.rip.rest.handler.changenotificationsetting.validator;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.mapper.ErrorUtil;
import com.elbelio.hscs.focus.rip.rest.base.validator.IRestValidator;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.model.v1.ChangeNotificationSetting;

/**
 * Validates change notification setting requests: a port of the platform web server
 * (mappWebServerHttpsPort) that a registration (POST) gives must be a TCP port (1 to 65535).
 */
public class ChangeNotificationSettingValidator implements IRestValidator {

	private static final String HTTP_METHOD_POST = "POST";

	@Override
	public void validate(ValidationInfo info) throws RipException {
		// The method name is compared ignoring case; any method other than POST passes without
		// checks.
		if (!HTTP_METHOD_POST.equalsIgnoreCase(info.getRestQuery().getContext().getHttpMethod())) {
			return;
		}
		// Action requests (POST .../invoke) carry an action template instead and are not checked here.
		Object model = info.getRestQuery().getBodyRootModel();
		if (!(model instanceof ChangeNotificationSetting)) {
			return;
		}
		ChangeNotificationSetting body = (ChangeNotificationSetting) model;
		Integer port = body.getMappWebServerHttpsPort();
		// A null port means it was not given and is accepted. For example, 443 passes, while 0 and
		// 65536 are rejected with 400.
		if (port != null && (port.intValue() < MIN_PORT || port.intValue() > MAX_PORT)) {
			throw badRequest(info, RipMessage.get().REST_HANDLER_INVALID_VALUE("mappWebServerHttpsPort", port));
		}
	}

	/** Lowest TCP port */
	private static final int MIN_PORT = 1;

	/** Highest TCP port */
	private static final int MAX_PORT = 65535;

	/**
	 * @return a 400 error whose detail is the given message
	 */
	private static RestException badRequest(ValidationInfo info, LogMsg detail) {
		// The detail is rendered with the request context and wrapped in the generic invalid-body
		// message.
		LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
				ErrorUtil.getMessage(detail, info.getRestQuery().getContext()));
		return new RestException(400, msg);
	}
}
