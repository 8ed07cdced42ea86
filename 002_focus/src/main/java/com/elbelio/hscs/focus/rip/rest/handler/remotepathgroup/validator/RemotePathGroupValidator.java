/*
 * Rejects a POST body for a remote path group unless it names the remote storage in exactly one
 * way: by remote-storage-device-id alone, or by remote-serial-number and remote-series-name
 * together. validate reads the HTTP method from the query context and returns without any check
 * for other methods. For POST it casts the body to Rcu, runs two presence checks and then the
 * combination check in validateCombinationError. At the first failure it logs the message and
 * throws a RestException with status 400.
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

/**
 * remote-path-groupに対してのValidator。<br>
 * POST時のremote-storage※が一意に決まるかを検査する。
<br><br>
 ※remote-serial-numberとremote-series-name、一括してremote-storage<br>
 と定義。<br>
 以下が検査対象。<br>
 <u>① 3つとも未指定の場合は無効。<br>
②   remote-storage-device-idが無く、<br>
    remote-serial-numberとremote-series-nameのどちらかが無ければ無効。<br>
  ③   remote-storage-device-idとremote-storageの両方が指定されていれば無効。</u>

 */
public class RemotePathGroupValidator implements IRestValidator {
	private static ICommonLogger logger =
			CommonLoggerFactory.getLogger(RemotePathGroupValidator.class);

	// POSTメソッド
	private static final String HTTP_METHOD_POST = "POST";

	/**
	 * remote-path-groupに対してのValidator<br>
	 * POST時のremote-storageが一意に決まるかを検査します。
	 */
	@Override
	public void validate(ValidationInfo info) throws RipException {
		final String METHOD_NAME = "validate";
		logger.beginMethod(METHOD_NAME);

		// HTTPメソッドの取得
		String method = info.getRestQuery().getContext().getHttpMethod();

		// The comparison ignores case, so "post" also triggers the checks, while GET, DELETE and
		// any other method pass with no checks at all.
		if (HTTP_METHOD_POST.equalsIgnoreCase(method)) {

			// リクエストボディからオブジェクトを取得
			Rcu remoteRaidStorage = (Rcu) info.getRestQuery().getBodyRootModel();

			// パラメータの取得
			String remoteStorageDeviceId = remoteRaidStorage.getRemoteStorageDeviceId();
			// Only null counts as not specified; every check below tests for null, so an empty
			// string passes as a given value.
			String remoteSerialNumber = remoteRaidStorage.getRemoteSerialNumber();
			String remoteSeriesName = remoteRaidStorage.getRemoteSeriesName();

			// ---------------------------------------------
			// パラメータチェック
			// ---------------------------------------------

			// remote-storage-device-id,remote-serial-number,remote-series-name
			// 3つとも未指定の場合、エラーとする
			if (remoteStorageDeviceId == null && remoteSerialNumber == null
					&& remoteSeriesName == null) {
				// Nothing names the remote storage here, so this reports missing required
				// parameters; the detail is resolved against the request context and wrapped as an
				// invalid request body.
				LogMsg remoteErrorMsg = RipMessage.get()
						.FW_REST_VALIDATOR_REQUIRED_PARAMETERS_NOT_SPECIFIED();
				LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(ErrorUtil
						.getMessage(remoteErrorMsg, info.getRestQuery().getContext()));
				logger.put(METHOD_NAME, msg);
				throw new RestException(400, msg);
			}

			// remote-storage-device-idが設定されていない、かつ
			// remote-serial-numberとremote-series-nameの
			// どちらか片方のみが指定されている場合、
			// エラーとする
			if (remoteStorageDeviceId == null && (remoteSerialNumber == null
					|| remoteSeriesName == null)) {
				// This condition also covers the all-null case above, so reaching it means no
				// device id and exactly one of serial number and series name, e.g. serial "123"
				// with series null; the same missing-parameter message is used.
				LogMsg remoteErrorMsg = RipMessage.get()
						.FW_REST_VALIDATOR_REQUIRED_PARAMETERS_NOT_SPECIFIED();
				LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(ErrorUtil
						.getMessage(remoteErrorMsg, info.getRestQuery().getContext()));
				logger.put(METHOD_NAME, msg);
				throw new RestException(400, msg);
			}

			// ---------------------------------------------
			// パラメータ組み合わせチェック
			// ---------------------------------------------

			// remote-storage-device-id,remote-serial-number,remote-series-nameの
			// 組み合わせチェック
			if (!validateCombinationError(remoteStorageDeviceId, remoteSerialNumber,
					remoteSeriesName)) {
				// After the two checks above, either a device id is present or both serial number
				// and series name are, so this fails only when a device id comes with a serial
				// number or a series name; e.g. id "X" with serial "123" reports an invalid
				// combination, not a missing parameter.
				LogMsg combinationErrorMsg =
						RipMessage.get().FW_REST_VALIDATOR_INVALID_COMBINATION();
				LogMsg msg = RipMessage.get()
						.REST_REQ_BODY_INVALID_WITH_DETAIL(ErrorUtil.getMessage(
								combinationErrorMsg, info.getRestQuery().getContext()));
				logger.put(METHOD_NAME, msg);
				throw new RestException(400, msg);
			}
		}
	}

	/**
	 * [remote-storage-device-id,remote-serial-number,remote-series-name]<br>
	 * の組み合わせチェック。<br>
	 * 以下の組み合わせの場合のみOK<br>
	 * ・remote-serial-numberとremote-series-nameが指定され、<br>
	 * remote-storage-device-idが無い<br>
	 * ・remote-storage-device-idのみが指定されている<br>
	 * @param remoteStorageDeviceId String
	 * @param remoteSerialNumber String
	 * @param remoteSeriesName String
	 * @return true：OK　false：NG
	 */
	private static boolean validateCombinationError(final String remoteStorageDeviceId,
			final String remoteSerialNumber, final String remoteSeriesName) {

		// remote-serial-numberとremote-series-nameが指定され、
		// remote-storage-device-idが無い、もしくは
		// remote-storage-device-idのみが指定されている
		if ((remoteSerialNumber != null && remoteSeriesName != null
				&& remoteStorageDeviceId == null) || (remoteStorageDeviceId != null
						&& (remoteSerialNumber == null && remoteSeriesName == null))) {
			// A partial mix such as a device id plus a series name alone fails the second clause,
			// which needs both serial number and series name to be null.
			return true;
		}

		return false;
	}
}
