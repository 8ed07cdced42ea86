/*
 * Checks remote path group REST requests before they run, choosing its checks by HTTP method. A
 * POST body must name the remote storage in exactly one way: a device ID alone, or a serial number
 * together with a storage type ID. GET, PUT and DELETE check the object ID. The path group part
 * must be a single decimal number, for GET also between 0 and 255, and the remote serial must
 * parse as an int. Every rejection throws a RestException with status 400.
 */
package com.elbelio.hscs.focus.rip.rest.handler.remotepathgroup.validator;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.mapper.ErrorUtil;
import com.elbelio.hscs.focus.rip.rest.base.validator.IRestValidator;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.model.v1.Rcu;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.RemotePathGroupObjectIdModel;

import java.util.regex.Pattern;

/**
 * The class RemotePathGroupValidator.
 * 
 */
public class RemotePathGroupValidator implements IRestValidator {

	private static ICommonLogger logger = CommonLoggerFactory
			.getLogger(RemotePathGroupValidator.class);

	/**
	 * Compared to the request method ignoring case. A method that matches none of these four
	 * passes with no checks.
	 */
	private static final String HTTP_METHOD_POST = "POST";
	private static final String HTTP_METHOD_GET = "GET";
	private static final String HTTP_METHOD_PUT = "PUT";
	private static final String HTTP_METHOD_DELETE = "DELETE";

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.elbelio.hscs.focus.rip.rest.base.validator.IRestValidator#validate
	 * (com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo)
	 */
	@Override
	public void validate(ValidationInfo info) throws RipException {
		final String METHOD_NAME = "validate";
		logger.beginMethod(METHOD_NAME);

		// For POST, the request body is cast to Rcu, and its three storage identifiers decide
		// which of the errors below applies.
		if (HTTP_METHOD_POST.equalsIgnoreCase(info.getRestQuery().getContext()
				.getHttpMethod())) {

			Rcu rcu = (Rcu) info.getRestQuery().getBodyRootModel();
			String remoteStorageDeviceId = rcu.getRemoteStorageDeviceId();
			String remoteSerialNumber = rcu.getRemoteSerialNumber();
			String remoteStorageTypeId = rcu.getRemoteStorageTypeId();
			LogMsg remoteErrorMsg;
			// All three identifiers are missing, so the request is reported as lacking required
			// parameters.
			if (remoteStorageDeviceId == null
					&& remoteSerialNumber == null
					&& remoteStorageTypeId == null) {
				remoteErrorMsg = RipMessage.get()
						.FW_REST_VALIDATOR_REQUIRED_PARAMETERS_NOT_SPECIFIED();
				LogMsg msg = RipMessage.get()
						.REST_REQ_BODY_INVALID_WITH_DETAIL(
								ErrorUtil.getMessage(remoteErrorMsg, info
										.getRestQuery().getContext()));
				logger.put("validate", msg);
				throw new RestException(400, msg);

			} else if (remoteStorageDeviceId == null
					&& (remoteSerialNumber == null
					|| remoteStorageTypeId == null)) {
				remoteErrorMsg = RipMessage.get()
						.FW_REST_VALIDATOR_REQUIRED_PARAMETERS_NOT_SPECIFIED();
				LogMsg msg = RipMessage.get()
						.REST_REQ_BODY_INVALID_WITH_DETAIL(
								ErrorUtil.getMessage(remoteErrorMsg, info
										.getRestQuery().getContext()));
				logger.put("validate", msg);
				throw new RestException(400, msg);
			} else {
				// Reached only when at least the device ID or both serial and type are present. A
				// device ID sent together with a serial or type fails here as an invalid
				// combination.
				if (!validateCombinationError(remoteStorageDeviceId,
						remoteSerialNumber, remoteStorageTypeId)) {
					remoteErrorMsg = RipMessage.get()
							.FW_REST_VALIDATOR_INVALID_COMBINATION();
					LogMsg msg = RipMessage.get()
							.REST_REQ_BODY_INVALID_WITH_DETAIL(
									ErrorUtil.getMessage(remoteErrorMsg, info
											.getRestQuery().getContext()));
					logger.put("validate", msg);
					throw new RestException(400, msg);
				}
				// Runs only after the combination has been accepted, so a device-ID-only body
				// reaches it with a null serial, which passes.
				validateRemoteSerialNumber(remoteSerialNumber);
			}

		} else if (HTTP_METHOD_GET.equalsIgnoreCase(info.getRestQuery()
				.getContext().getHttpMethod())) {
			RemotePathGroupObjectIdModel objectIdModel = (RemotePathGroupObjectIdModel) info
					.getRestQuery().getRequestData().getObjectIdModel();
			String pathGroupIdOrCuNumber = null;
			String remoteSerialNumber = null;

			// A GET with no parsed object ID skips every check.
			if (objectIdModel != null) {
				pathGroupIdOrCuNumber = objectIdModel.getPathGroupIdOrCuNumber();
				remoteSerialNumber = objectIdModel.getRemoteSerialNumber();
				// A single value must be all digits and then no more than 255. For example, "300"
				// fails the maximum check, while "12" passes.
				if ((pathGroupIdOrCuNumber != null)
						&& !pathGroupIdOrCuNumber.contains(",")) {
					validatePathGroupId(pathGroupIdOrCuNumber);
					if (Integer.parseInt(pathGroupIdOrCuNumber) > 255) {
						LogMsg remoteErrorMsg = RipMessage.get()
								.FW_REST_VALIDATOR_INVALID_MAXVALUE(
										"pathGroupId",
										Long.valueOf(pathGroupIdOrCuNumber),
										Long.valueOf(255));
						LogMsg msg = RipMessage
								.get()
								.REST_REQ_OBJECT_ID_INVALID_WITH_DETAIL(
										pathGroupIdOrCuNumber,
										ErrorUtil.getMessage(remoteErrorMsg,
												info.getRestQuery()
														.getContext()));
						logger.put("validate", msg);
						throw new RestException(400, msg);
					} else if (Integer.parseInt(pathGroupIdOrCuNumber) < 0) {
						LogMsg remoteErrorMsg = RipMessage.get()
								.FW_REST_VALIDATOR_INVALID_MINVALUE(
										"pathGroupId",
										Long.valueOf(pathGroupIdOrCuNumber),
										Long.valueOf(0));
						LogMsg msg = RipMessage
								.get()
								.REST_REQ_OBJECT_ID_INVALID_WITH_DETAIL(
										pathGroupIdOrCuNumber,
										ErrorUtil.getMessage(remoteErrorMsg,
												info.getRestQuery()
														.getContext()));
						logger.put("validate", msg);
						throw new RestException(400, msg);
					}

				} else if ((pathGroupIdOrCuNumber != null)
						&& pathGroupIdOrCuNumber.contains(",")) {
					LogMsg inputCombinationMsg = RipMessage.get()
							.REST_REQ_OBJECT_ID_INVALID(
									pathGroupIdOrCuNumber);
					LogMsg msg = RipMessage
							.get()
							.REST_REQ_OBJECT_ID_INVALID_WITH_DETAIL(
									pathGroupIdOrCuNumber,
									ErrorUtil.getMessage(inputCombinationMsg,
											info.getRestQuery().getContext()));
					logger.put("validate", msg);
					throw new RestException(400, msg);

				}
				validateRemoteSerialNumber(remoteSerialNumber);
			}

		} else if (HTTP_METHOD_PUT.equalsIgnoreCase(info.getRestQuery().getContext()
				.getHttpMethod())) {

			// PUT runs the digit, comma and serial checks in that order on whatever the object ID
			// supplied.
			RemotePathGroupObjectIdModel objectIdModel = (RemotePathGroupObjectIdModel) info
					.getRestQuery().getRequestData().getObjectIdModel();
			String pathGroupIdOrCuNumber = null;
			String remoteSerialNumber = null;

			if (objectIdModel != null) {
				pathGroupIdOrCuNumber = objectIdModel.getPathGroupIdOrCuNumber();
				remoteSerialNumber = objectIdModel.getRemoteSerialNumber();
			}
			validatePathGroupId(pathGroupIdOrCuNumber);
			validateObjectId(pathGroupIdOrCuNumber);
			validateRemoteSerialNumber(remoteSerialNumber);

		} else if (HTTP_METHOD_DELETE.equalsIgnoreCase(info.getRestQuery()
				.getContext().getHttpMethod())) {

			RemotePathGroupObjectIdModel objectIdModel = (RemotePathGroupObjectIdModel) info
					.getRestQuery().getRequestData().getObjectIdModel();
			String pathGroupIdOrCuNumber = null;
			String remoteSerialNumber = null;

			// DELETE runs the same three checks as PUT, but only when an object ID was parsed.
			if (objectIdModel != null) {
				pathGroupIdOrCuNumber = objectIdModel.getPathGroupIdOrCuNumber();
				remoteSerialNumber = objectIdModel.getRemoteSerialNumber();
				validatePathGroupId(pathGroupIdOrCuNumber);
				validateObjectId(pathGroupIdOrCuNumber);
				validateRemoteSerialNumber(remoteSerialNumber);
			}
		}
	}

	/**
	 * Returns true for exactly two shapes: serial and type without a device ID, or a device ID
	 * without serial or type.
	 */
	private static boolean validateCombinationError(
			String remoteStorageDeviceId, String remoteSerialNumber,
			String remoteStorageTypeId) {
		if (((remoteSerialNumber != null) && (remoteStorageTypeId != null) && (remoteStorageDeviceId == null))
				|| (remoteStorageDeviceId != null
						&& remoteSerialNumber == null && remoteStorageTypeId == null)) {
			return true;
		}
		return false;
	}

	/**
	 * Rejects any value containing a comma, with no log entry, unlike the checks inside validate.
	 */
	private static void validateObjectId(String pathGroupIdOrCuNumber)
			throws RipException {
		if (pathGroupIdOrCuNumber != null) {
			if (pathGroupIdOrCuNumber.contains(",")) {
				LogMsg msg = RipMessage.get()
						.REST_REQ_OBJECT_ID_INVALID(pathGroupIdOrCuNumber);
				throw new RestException(400, msg);
			}
		}
	}

	private static void validatePathGroupId(String pathGroupIdOrCuNumber)
			throws RipException {
		// Requires one or more ASCII digits and nothing else: "007" passes, while "", "-1" and
		// "1,2" fail.
		String pattern = "^[0-9]+$";
		if (!Pattern.matches(pattern, pathGroupIdOrCuNumber)) {
			LogMsg msg = RipMessage.get()
					.REST_REQ_OBJECT_ID_INVALID(pathGroupIdOrCuNumber);
			throw new RestException(400, msg);
		}
	}

	/**
	 * Validate remote serial number.
	 *
	 * @param remoteSerialNumber
	 *            the remote serial number
	 * @throws RestException
	 */
	public static void validateRemoteSerialNumber(String remoteSerialNumber)
			throws RestException {
		// A null serial is accepted. Otherwise, any value that Integer.parseInt rejects, such as
		// "12a", becomes a 400 invalid-character error naming remoteSerialNumber.
		try {
			if (remoteSerialNumber != null) {
				Integer.parseInt(remoteSerialNumber);
			}
		} catch (NumberFormatException e) {
			LogMsg remoteErrorMsg = RipMessage
					.get()
					.FW_REST_VALIDATOR_INVALID_CHARACTER(
							"remoteSerialNumber",
							remoteSerialNumber);
			throw new RestException(400, remoteErrorMsg);
		}
	}

}
