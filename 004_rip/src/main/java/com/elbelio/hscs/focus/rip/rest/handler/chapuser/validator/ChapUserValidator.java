/*
 * Checks ChapUser REST requests before they are handled, dispatching on the HTTP method. PUT, POST
 * and DELETE are refused with 404 when the target storage is an X700 model; GET is passed to
 * ChapUserValidatorUtil.validateGET, which makes the same storage check. PUT also checks an
 * optional chapPassword in the request body, failing with 400 on a bad length or bad characters.
 * Any other method passes without checks.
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
import com.elbelio.hscs.focus.rip.rest.base.validator.IRestValidator;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.model.v1.ChapUser;

import java.util.regex.Pattern;

/**
 * Validator for ChapUser
 *
 */
public class ChapUserValidator implements IRestValidator {

    /** ロガー */
    private static ICommonLogger logger = CommonLoggerFactory
    		.getLogger(ChapUserValidator.class);

    /** HTTPメソッド PUT */
    private static final String HTTP_METHOD_PUT = "PUT";
    /** ChapUser chapPasswordの最小サイズ */
    private static final int CHAPPASSWORD_MIN_LENGTH = 12;
	/** ChapUser chapPasswordの最大サイズ */
    private static final int CHAPPASSWORD_MAX_LENGTH = 32;
    /** chapPassword属性名 */
    private static final String CHAPPASSWORD = "chapPassword";

    /** HTTPメソッド POST */
    private static final String HTTP_METHOD_POST = "POST";

    /** HTTPメソッド DELETE */
    private static final String HTTP_METHOD_DELETE = "DELETE";

	@Override
	public void validate(ValidationInfo info) throws RipException {
		// This name labels the log entries for all PUT body errors below.
		final String METHOD_NAME = "validatePUT";

		// HTTPメソッド毎のチェック
		if (HTTP_METHOD_PUT.equalsIgnoreCase(info.getRestQuery().getContext().getHttpMethod())) {
			// 対象ストレージのチェック(X700はPUTは実行できない)
			if (StorageModelUtil.checkIsX700Storage(info.getRestQuery().getStorage().getModel())) {
				// 指定されたAPIが処理不能のメッセージを出力し例外をスロー
				LogMsg msg = RipMessage.get().REST_UNSUPPORTED_API_FOR_THE_SPECIFIED_STORAGE(
						info.getRestQuery().getRequestData().getContext().getUriInfo().getPath().toString(),
						info.getRestQuery().getContext().getHttpMethod(),
						info.getRestQuery().getStorage().getDevId());
				// An X700 target is refused before the body is read, so no password check runs for
				// it.
				throw new RestException(404, msg);
			}

			// The body is read as a ChapUser; without a body the password checks are skipped.
			ChapUser chapUser = (ChapUser) info.getRestQuery().getBodyRootModel();

			// リクエストボディ内のChapPasswordの値のチェック
			if (chapUser != null) {
				String chapPassword = chapUser.getChapPassword();

				// A missing or empty password is not checked at all, so a PUT without chapPassword
				// passes.
				if (null == chapPassword || chapPassword.equals("")) {
					// 属性が指定されていない場合はチェック対象から除外する
				} else if (chapPassword.length() < CHAPPASSWORD_MIN_LENGTH) {

					// Passwords of 1 to 11 characters fail here, e.g. a 10-character value reports
					// the minimum of 12.
					LogMsg chapMsg = RipMessage.get()
							.REST_HANDLER_INVALID_MINVALUE(CHAPPASSWORD, (long) CHAPPASSWORD_MIN_LENGTH);

					LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
							ErrorUtil.getMessage(chapMsg, info.getRestQuery().getContext()));

					logger.put(METHOD_NAME, msg);
					throw new RestException(400, msg);
				} else if (chapPassword.length() > CHAPPASSWORD_MAX_LENGTH) {
					// A value of 33 or more characters fails here with the maximum of 32 reported.
					LogMsg chapMsg = RipMessage.get()
							.REST_HANDLER_INVALID_MAXVALUE(CHAPPASSWORD, (long) CHAPPASSWORD_MAX_LENGTH);

					LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
							ErrorUtil.getMessage(chapMsg, info.getRestQuery().getContext()));

					logger.put(METHOD_NAME, msg);
					throw new RestException(400, msg);
				} else if (!Pattern.matches("[\\w/.@_:][\\w-/.@_:]{11,31}", chapPassword)) {
					LogMsg chapMsg = RipMessage.get().REST_HANDLER_INVALID_VALUE_WITHOUT_VALUE(CHAPPASSWORD);
					LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
							ErrorUtil.getMessage(chapMsg, info.getRestQuery().getContext()));

					logger.put(METHOD_NAME, msg);
					throw new RestException(400, msg);
				}
			}
		} else if (HTTP_METHOD_POST.equalsIgnoreCase(info.getRestQuery().getContext().getHttpMethod())) {
			// 対象ストレージのチェック(X700はPOSTは実行できない)
			if (StorageModelUtil.checkIsX700Storage(info.getRestQuery().getStorage().getModel())) {
				// 指定されたAPIが処理不能のメッセージを出力し例外をスロー
				LogMsg msg = RipMessage.get().REST_UNSUPPORTED_API_FOR_THE_SPECIFIED_STORAGE(
						info.getRestQuery().getRequestData().getContext().getUriInfo().getPath().toString(),
						info.getRestQuery().getContext().getHttpMethod(),
						info.getRestQuery().getStorage().getDevId());
				// POST only gets the storage check; its body is not validated here.
				throw new RestException(404, msg);
			}
		} else if ("GET".equalsIgnoreCase(info.getRestQuery().getContext().getHttpMethod())) {
			// GETメソッドのチェック
			ChapUserValidatorUtil.validateGET(info);
		} else if (HTTP_METHOD_DELETE.equalsIgnoreCase(info.getRestQuery().getContext().getHttpMethod())) {
			// 対象ストレージのチェック(X700はDELETEは実行できない)
			if (StorageModelUtil.checkIsX700Storage(info.getRestQuery().getStorage().getModel())) {
				// 指定されたAPIが処理不能のメッセージを出力し例外をスロー
				LogMsg msg = RipMessage.get().REST_UNSUPPORTED_API_FOR_THE_SPECIFIED_STORAGE(
						info.getRestQuery().getRequestData().getContext().getUriInfo().getPath().toString(),
						info.getRestQuery().getContext().getHttpMethod(),
						info.getRestQuery().getStorage().getDevId());
				// DELETE, like POST, is checked only for the storage model.
				throw new RestException(404, msg);
			}
		}

	}
}
