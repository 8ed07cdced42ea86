/*
 * Holds the GET checks for ChapUser requests. It first refuses X700 storage with 404, then, for a
 * list request addressed by query parameters rather than an object ID, requires both port ID and
 * host group number, failing with 400 otherwise.
 */
package com.elbelio.hscs.focus.rip.rest.handler.chapuser.validator;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModelUtil;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.mapper.ErrorUtil;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.ChapUserObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.ChapUserQueryModel;

/**
 * Validator for ChapUser
 *
 */
public class ChapUserValidatorUtil {

    /** ロガー */
    private static ICommonLogger logger = CommonLoggerFactory
    		.getLogger(ChapUserValidatorUtil.class);

	/**
	 * Protected and static, so it is reached from ChapUserValidator in the same package.
	 */
	protected static void validateGET(ValidationInfo info) throws RipException {

		final String METHOD_NAME = "validateGET";
		logger.beginMethod(METHOD_NAME);

		// 対象ストレージのチェック(X700は提供しない)
		if (StorageModelUtil.checkIsX700Storage(info.getRestQuery().getStorage().getModel())) {
			// 指定されたAPIが処理不能のメッセージを出力し例外をスロー
			LogMsg msg = RipMessage.get().REST_UNSUPPORTED_API_FOR_THE_SPECIFIED_STORAGE(
					info.getRestQuery().getRequestData().getContext().getUriInfo().getPath().toString(),
					info.getRestQuery().getContext().getHttpMethod(),
					info.getRestQuery().getStorage().getDevId());
			throw new RestException(404, msg);
		}

		ChapUserQueryModel chapUserQueryModel = (ChapUserQueryModel) info.getRestQuery().getQueryModel();
		// オブジェクトIDパラメータに対するチェック
		ChapUserObjectIdModel chapUserObjectIdModel = (ChapUserObjectIdModel) info.getRestQuery().getObjectIdModel();
		// Only list requests are checked; a request with an object ID, or one without a query
		// model, skips the parameter check.
		if (chapUserObjectIdModel == null && chapUserQueryModel != null) {
			String portId = chapUserQueryModel.getPortId();
			Integer hostgroupnumber = chapUserQueryModel.getHostGroupNumber();
			// Both parameters are needed because the list lookup builds its CLI port argument from
			// the pair.
			if (portId == null || hostgroupnumber == null) {
				// 必須パラメータの指定がありません
				LogMsg errorMsg = RipMessage.get().FW_REST_VALIDATOR_REQUIRED_PARAMETERS_NOT_SPECIFIED();
				LogMsg msg = RipMessage.get().REST_REQ_QUERY_INVALID_WITH_DETAIL(
						ErrorUtil.getMessage(errorMsg, info.getRestQuery().getContext()));
				logger.put(METHOD_NAME, msg);
				throw new RestException(400, msg);
			}
		}
	}
}
