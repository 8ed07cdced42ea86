/*
 * Checks the body of a POST request for a local storage device before it is handled. The SVP IP
 * address must be valid, optional ports must lie in range, and a web server HTTPS port under the
 * change notification setting is accepted only when notification is switched on. Requests with any
 * other HTTP method pass unchecked. Failures raised inside ValidatorUtil propagate unchanged,
 * while the combination check throws its own 400.
 */
package com.elbelio.hscs.focus.rip.rest.handler.localstorage.validator;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.mapper.ErrorUtil;
import com.elbelio.hscs.focus.rip.rest.base.validator.IRestValidator;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalStorageDevice;

public class LocalStorageDeviceValidator implements IRestValidator {

  private static ICommonLogger logger = CommonLoggerFactory.getLogger(LocalStorageDeviceValidator.class);
  private static final String HTTP_METHOD_POST = "POST";

  @Override
  public void validate(ValidationInfo info) throws RipException {
    final String METHOD_NAME = "validate";
    logger.beginMethod(METHOD_NAME);
    // The constant sits on the left, so a null HTTP method gives false instead of an exception,
    // and "post" in any case still matches.
    if (HTTP_METHOD_POST.equalsIgnoreCase(info.getRestQuery().getContext().getHttpMethod())) {
      // The cast relies on POST requests for this resource carrying a LocalStorageDevice as their
      // body root model.
      LocalStorageDevice requestBody = (LocalStorageDevice) info.getRestQuery().getBodyRootModel();
      // svpIp is checked on every POST, unlike the optional ports below, which are checked only
      // when present.
      ValidatorUtil
          .validateIpAddress(requestBody.getSvpIp(), info.getRestQuery().getContext(), "svpIp");
      if (requestBody.getRmiPort() != null) {
        ValidatorUtil
            .validatePortRange(requestBody.getRmiPort(), info.getRestQuery().getContext(),
                "rmiPort");
      }
      // Both null checks are needed: reading the port from an absent setting would throw a
      // NullPointerException.
      if (requestBody.getChangeNotificationSetting() != null && requestBody
          .getChangeNotificationSetting().getMappWebServerHttpsPort() != null) {
        ValidatorUtil
            .validatePortRange(requestBody.getChangeNotificationSetting().getMappWebServerHttpsPort(),
                info.getRestQuery().getContext(), "mappWebServerHttpsPort");
        // An unset isNotifiable counts as false, so a body with mappWebServerHttpsPort 443 and
        // isNotifiable null or false is rejected with 400.
        if (requestBody.getChangeNotificationSetting().getIsNotifiable() == null
            || !requestBody.getChangeNotificationSetting().getIsNotifiable()) {

          LogMsg bodyInputMsg = RipMessage.get().FW_REST_VALIDATOR_INVALID_COMBINATION();
          // The combination message is rendered for the request context and wrapped as the detail
          // of the body-invalid message.
          LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
              ErrorUtil.getMessage(bodyInputMsg, info.getRestQuery().getContext()));
          logger.put(METHOD_NAME, msg);
          throw new RestException(400, msg);
        }
      }
    }
  }
}
