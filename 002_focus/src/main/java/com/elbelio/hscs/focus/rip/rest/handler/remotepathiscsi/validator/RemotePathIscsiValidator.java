/*
 * Checks remote iSCSI path REST requests before they are processed, choosing checks by HTTP
 * method. For POST, DELETE and GET, a target storage whose model StorageModelUtil flags is
 * rejected with status 404. POST also checks the request body. The remote storage must be
 * identified either by device id alone or by serial number together with series name. The remote
 * IP must be a valid IPv4 or IPv6 literal that is not restricted. Each body failure is logged and
 * raised as a 400 RestException, and other HTTP methods pass without checks.
 */
package com.elbelio.hscs.focus.rip.rest.handler.remotepathiscsi.validator;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModelUtil;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.mapper.ErrorUtil;
import com.elbelio.hscs.focus.rip.rest.base.validator.IRestValidator;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemotePathIscsi;
import com.elbelio.hscs.focus.rip.fw.base.IpAddressUtil;

public class RemotePathIscsiValidator implements IRestValidator {

	private static ICommonLogger logger =
		CommonLoggerFactory.getLogger(RemotePathIscsiValidator.class);

	/**
	 * These constants are compared with equalsIgnoreCase, so "post" or "Post" also selects the
	 * POST branch.
	 */
	private static final String HTTP_METHOD_POST = "POST";
	private static final String HTTP_METHOD_DELETE = "DELETE";
	private static final String HTTP_METHOD_GET = "GET";

	@Override
	public void validate(ValidationInfo info) throws RipException {

		final String METHOD_NAME = "validate";
		logger.beginMethod(METHOD_NAME);

    if(HTTP_METHOD_POST.equalsIgnoreCase(info.getRestQuery().getContext()
        .getHttpMethod())){
      if (StorageModelUtil.checkIsX700Storage(info.getRestQuery().getStorage()
          .getModel())) {
        LogMsg msg = RipMessage.get()
            .REST_UNSUPPORTED_API_FOR_THE_SPECIFIED_STORAGE(
                info.getRestQuery().getRequestData().getContext().getUriInfo()
                    .getPath().toString(),
                info.getRestQuery().getContext().getHttpMethod(),
                info.getRestQuery().getStorage().getDevId());
        // The unsupported-storage rejection throws 404 straight away without logger.put, unlike
        // the 400 body errors below, and no body check runs for such storage.
        throw new RestException(404, msg);
      }

      // The cast expects the parsed body root to be a RemotePathIscsi; any other model type would
      // fail with ClassCastException.
      RemotePathIscsi remotePathIscsi = (RemotePathIscsi) info.getRestQuery()
          .getBodyRootModel();
      String remoteStorageDeviceId = remotePathIscsi.getRemoteStorageDeviceId();
      String remoteSerialNumber = remotePathIscsi.getRemoteSerialNumber();
      String remoteSeriesName = remotePathIscsi.getRemoteSeriesName();
      // validate remote storage device id, remote serial number and series name
      if (remoteStorageDeviceId == null && remoteSerialNumber == null && remoteSeriesName == null) {
        LogMsg remoteErrorMsg = RipMessage.get().FW_REST_VALIDATOR_REQUIRED_PARAMETERS_NOT_SPECIFIED();
        LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(ErrorUtil
            .getMessage(remoteErrorMsg, info.getRestQuery().getContext()));
        logger.put(METHOD_NAME, msg);
        throw new RestException(400, msg);
      } else if (remoteStorageDeviceId == null
          && (remoteSerialNumber == null || remoteSeriesName == null)) {
        LogMsg remoteErrorMsg = RipMessage.get().FW_REST_VALIDATOR_REQUIRED_PARAMETERS_NOT_SPECIFIED();
        LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(ErrorUtil
            .getMessage(remoteErrorMsg, info.getRestQuery().getContext()));
        logger.put(METHOD_NAME, msg);
        throw new RestException(400, msg);
      } else {
        // Reaching here means either a device id is present or both serial and series are present.
        // The helper then rejects mixes such as device id "D1" plus serial "123", returning false
        // and producing a 400.
        if (!validateCombinationError(remoteStorageDeviceId, remoteSerialNumber, remoteSeriesName)) {
          LogMsg combinationErrorMsg = RipMessage.get().FW_REST_VALIDATOR_INVALID_COMBINATION();
          LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(ErrorUtil
              .getMessage(combinationErrorMsg, info.getRestQuery().getContext()));
          logger.put(METHOD_NAME, msg);
          throw new RestException(400, msg);
        }
      }

			// Validate remote Ip address is "ipv4ORipv6AddressLiteral"
			String remoteIpAddress = remotePathIscsi.getRemoteIpAddress();
			// Only a literal address is accepted here, so a host name fails and the restriction
			// check below is never reached for it.
			if (!IpAddressUtil.isValidIpv4ORIpv6LiteralAddress(remoteIpAddress)) {
				LogMsg invalidFormatIpv4OrIpv6Msg =
					RipMessage.get().REST_INVALID_FORMAT_IPADDRESS("remoteIpAddress", remoteIpAddress);
				LogMsg msg =
					RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
							ErrorUtil.getMessage(invalidFormatIpv4OrIpv6Msg, info.getRestQuery()
									.getContext()));
				logger.put(METHOD_NAME, msg);
				throw new RestException(400, msg);
			}

			// Validate IPv4 Address is restricted or not or Ipv6 address is restricted or not
			if ((IpAddressUtil.isIPv4LiteralAddress(remoteIpAddress) && !IpAddressUtil
					.isAllowedIpv4IpAddress(remoteIpAddress))
					|| (IpAddressUtil.isIPv6LiteralAddress(remoteIpAddress) && !IpAddressUtil
							.isAllowedIpv6IpAddress(remoteIpAddress))) {
				// The same restricted-address message is used for both IPv4 and IPv6 failures.
				LogMsg restrictedIpv4Msg = RipMessage.get().REST_RESTRICTED_IPADDRESS(remoteIpAddress);
				LogMsg msg =
					RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
							ErrorUtil.getMessage(restrictedIpv4Msg, info.getRestQuery().getContext()));
				logger.put(METHOD_NAME, msg);
				throw new RestException(400, msg);
			}

    } else if (HTTP_METHOD_DELETE.equalsIgnoreCase(info.getRestQuery().getContext()
        .getHttpMethod())) {
      if (StorageModelUtil.checkIsX700Storage(info.getRestQuery().getStorage()
          .getModel())) {
        LogMsg msg = RipMessage.get()
            .REST_UNSUPPORTED_API_FOR_THE_SPECIFIED_STORAGE(
                info.getRestQuery().getRequestData().getContext().getUriInfo()
                    .getPath().toString(),
                info.getRestQuery().getContext().getHttpMethod(),
                info.getRestQuery().getStorage().getDevId());
        throw new RestException(404, msg);
      }
    }

    else if (HTTP_METHOD_GET.equalsIgnoreCase(info.getRestQuery().getContext().getHttpMethod())) {
      if (StorageModelUtil.checkIsX700Storage(info.getRestQuery().getStorage().getModel())) {
        LogMsg msg = RipMessage.get()
            .REST_UNSUPPORTED_API_FOR_THE_SPECIFIED_STORAGE(info.getRestQuery().getRequestData()
                .getContext().getUriInfo().getPath().toString(),
                info.getRestQuery().getContext().getHttpMethod(), info.getRestQuery().getStorage()
                    .getDevId());
        throw new RestException(404, msg);
      }
    }
	}
  
  /**
   * Returns true, meaning the combination is acceptable, for exactly two shapes. The first is
   * serial and series set with no device id, and the second is only a device id set. For example,
   * ("D1", null, null) gives true and ("D1", "123", null) gives false.
   */
  private static boolean validateCombinationError(String remoteStorageDeviceId,
      String remoteSerialNumber, String remoteSeriesName) {
    if ((remoteSerialNumber != null && remoteSeriesName != null && remoteStorageDeviceId == null)
        || (remoteStorageDeviceId != null && remoteSerialNumber == null && remoteSeriesName == null)) {
      return true;
    }
    return false;
  }
}
