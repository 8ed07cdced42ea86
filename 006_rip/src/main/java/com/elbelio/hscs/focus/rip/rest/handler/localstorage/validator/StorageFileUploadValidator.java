/*
 * Checks a storage file upload request before the upload action runs. It first checks that the
 * target storage can use the GUM JSON API. Then the multipart body must contain a file part and a
 * file type field naming a known UploadFileType. A ValidationException from any of these steps
 * becomes a RestException with the same status code, wrapped in a body-invalid message.
 */
package com.elbelio.hscs.focus.rip.rest.handler.localstorage.validator;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.enums.UploadFileType;
import com.elbelio.hscs.focus.rip.fw.http.multipart.MultipartFile;
import com.elbelio.hscs.focus.rip.fw.http.multipart.MultipartFormdata;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.RequestData;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidationException;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.mapper.ErrorUtil;
import com.elbelio.hscs.focus.rip.rest.base.validator.IRestValidator;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.handler.localstorage.StorageFileUploadAction;
import com.elbelio.hscs.focus.rip.rest.utils.StorageDeviceUtil;

import java.util.Map;

/**
 * 記憶デバイスファイルアップロードAPIのValidatorです。
 */
public class StorageFileUploadValidator implements IRestValidator {

	@Override
	public void validate(ValidationInfo validationInfo) throws RestException {
		RestQuery restQuery = validationInfo.getRestQuery();
		RequestData requestData = restQuery.getRequestData();

		// The catch turns any ValidationException raised in this block into a RestException,
		// keeping its status code and the exception as cause.
		try {
			// 対象の記憶デバイスがGUM JSON APIを使用できるかのチェックです。
			StorageDeviceUtil.checkCanUseGumJsonApi(restQuery, restQuery.getStorage());

			// File presence is checked before the type field, so a request missing both reports
			// the missing file.
			validateFileData(requestData);

			validateFileType(requestData);
		} catch (ValidationException e) {
			LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
					ErrorUtil.getMessage(e.getMsg(), requestData.getContext()));
			throw new RestException(e.getStatusCode(), msg, e);
		}
	}

	private void validateFileData(RequestData requestData) throws ValidationException {
		MultipartFormdata multipartFormdata = requestData.getMultipartFormdata();
		// The file part is found with the same lookup the upload action uses, so validation and
		// the action agree on which part is the file; null counts as not specified.
		MultipartFile fileData = StorageFileUploadAction.getFileData(multipartFormdata);
		if (fileData == null) {
			LogMsg msg = RipMessage.get().FW_REST_VALIDATOR_REQUIRED_PARAMETERS_NOT_SPECIFIED();
			throw new ValidationException(msg);
		}
	}

	private void validateFileType(RequestData requestData) throws ValidationException {
		MultipartFormdata multipartFormdata = requestData.getMultipartFormdata();
		Map.Entry<String, String> fileTypeField = StorageFileUploadAction.getFileTypeField(multipartFormdata);
		if (fileTypeField == null) {
			LogMsg msg = RipMessage.get().FW_REST_VALIDATOR_REQUIRED_PARAMETERS_NOT_SPECIFIED();
			throw new ValidationException(msg);
		}
		// An unknown type string resolves to null, and the error reports the field's own key and
		// raw value.
		UploadFileType uploadFileType = UploadFileType.getUploadFileType(fileTypeField.getValue());
		if (uploadFileType == null) {
			LogMsg msg = RipMessage.get().FW_REST_VALIDATOR_INVALID_CHARACTER(
					fileTypeField.getKey(), fileTypeField.getValue());
			throw new ValidationException(msg);
		}
	}

}
