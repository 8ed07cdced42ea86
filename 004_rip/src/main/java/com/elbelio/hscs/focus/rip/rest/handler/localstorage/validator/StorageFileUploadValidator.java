/*
 * Checks a multipart storage file upload request before the upload action runs. The target storage
 * must pass StorageDeviceUtil.checkHasMapp, the form must carry a file part, and it must carry a
 * file type field whose value maps to a known UploadFileType. The private checks find these parts
 * through the same static helpers that StorageFileUploadAction uses, so validation and the action
 * read the form the same way. A ValidationException from any step is turned into a RestException.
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

public class StorageFileUploadValidator implements IRestValidator {
  @Override
  public void validate(ValidationInfo info) throws RestException {
    RestQuery restQuery = info.getRestQuery();
    RequestData requestData = restQuery.getRequestData();

    try {
      // The storage check runs first, so a storage that fails it is rejected before the form
      // contents are examined.
      StorageDeviceUtil.checkHasMapp(restQuery, restQuery.getStorage());
      validateFileData(requestData);
      validateFileType(requestData);
    } catch (ValidationException e) {
      LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
          ErrorUtil.getMessage(e.getMsg(), requestData.getContext()));
      // The status comes from the ValidationException rather than being fixed, and the exception
      // is kept as the cause.
      throw new RestException(e.getStatusCode(), msg, e);
    }
  }

  private void validateFileData(RequestData requestData) throws ValidationException {
    MultipartFormdata multipartFormdata = requestData.getMultipartFormdata();
    MultipartFile fileData = StorageFileUploadAction.getFileData(multipartFormdata);
    // A form without a file part is reported as a missing required parameter.
    if (fileData == null) {
      LogMsg msg = RipMessage.get().FW_REST_VALIDATOR_REQUIRED_PARAMETERS_NOT_SPECIFIED();
      throw new ValidationException(msg);
    }
  }

  private void validateFileType(RequestData requestData) throws ValidationException {
    MultipartFormdata multipartFormdata = requestData.getMultipartFormdata();
    Map.Entry<String, String> fileTypeField =
        StorageFileUploadAction.getFileTypeField(multipartFormdata);
    // A missing type field gets the same required-parameter message as a missing file part.
    if (fileTypeField == null) {
      LogMsg msg = RipMessage.get().FW_REST_VALIDATOR_REQUIRED_PARAMETERS_NOT_SPECIFIED();
      throw new ValidationException(msg);
    }

    UploadFileType uploadFileType = UploadFileType.getUploadFileType(fileTypeField.getValue());
    // A null result means the value names no known upload type, and the message quotes the field's
    // key and value.
    if (uploadFileType == null) {
      LogMsg msg = RipMessage.get()
          .FW_REST_VALIDATOR_INVALID_CHARACTER(fileTypeField.getKey(), fileTypeField.getValue());
      throw new ValidationException(msg);
    }
  }
}
