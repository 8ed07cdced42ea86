/*
 * Checks HBA iSCSI REST requests according to their HTTP method before they are handled. POST, PUT
 * and DELETE reject storage that StorageModelUtil.checkIsX700Storage flags, with a 404. GET hands
 * the whole check to HbaIscsiValidatorUtil.validateGET. POST then checks the length and format of
 * the body's iSCSI name, and PUT checks the length and characters of the nickname. Each body
 * rejection wraps a detail message in a request-body error, logs it and throws a 400
 * RestException; any other method passes without checks.
 */
package com.elbelio.hscs.focus.rip.rest.handler.hbaiscsi.validator;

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
import com.elbelio.hscs.focus.rip.rest.model.v1.HbaIscsi;

import java.util.regex.Pattern;

/**
 * validate for the HBA iSCSI API.
 */
public class HbaIscsiValidator implements IRestValidator {

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(HbaIscsiValidator.class);
	
	//HTTP method
	private static final String HTTP_METHOD_POST = "POST";
	
    //iSCSI name
    private static final String ISCSI_NAME = "iscsiName";
    
    /**
     * 223 is "iqn." (4 characters) plus the 219-character maximum suffix that HBA_ISCSI_NAME
     * allows.
     */
    private static final int ISCSI_IQN_MAX_LENGTH = 223;
    
    /**
     * 20 is "eui." (4 characters) plus exactly 16 hex digits.
     */
    private static final int ISCSI_EUI_LENGTH = 20;
	
	//check format for iSCSI Name
	private static final String HBA_ISCSI_NAME = "iqn(\\.[.a-z0-9:-]{1,219})|eui(\\.[0-9a-fA-F]{16})";
	
	//HTTP method
	private static final String HTTP_METHOD_PUT = "PUT";
	
    //HTTP method
    private static final String HTTP_METHOD_DELETE = "DELETE";
	
	/**
	 *  validate method
	 *  @param info
	 *  @throws RipException 
	 */
	@Override
	public void validate(ValidationInfo info) throws RipException {
		final String METHOD_NAME = "validate";
		// Methods are matched ignoring case, so "post" takes this branch too.
		if (HTTP_METHOD_POST.equalsIgnoreCase(info.getRestQuery().getContext().getHttpMethod())) {
			//validate for POST method
			if(StorageModelUtil.checkIsX700Storage(info.getRestQuery().getStorage().getModel())){
				LogMsg msg = RipMessage.get().REST_UNSUPPORTED_API_FOR_THE_SPECIFIED_STORAGE(
						info.getRestQuery().getRequestData().getContext().getUriInfo().getPath().toString(),
						info.getRestQuery().getContext().getHttpMethod(),
						info.getRestQuery().getStorage().getDevId());
				throw new RestException(404, msg);
			}
			// When the body is absent, or its name is null, the name checks are skipped.
			HbaIscsi hbaIscsi = (HbaIscsi) info.getRestQuery().getBodyRootModel();
			if (hbaIscsi != null) {
			String iscsiName = hbaIscsi.getIscsiName(); 
				//Validate IQN string length
				if (iscsiName != null && iscsiName.startsWith("iqn.") && (iscsiName.length() > ISCSI_IQN_MAX_LENGTH)) {
					LogMsg iscsiMsg = RipMessage.get().FW_REST_VALIDATOR_INVALID_MAXNUM(ISCSI_NAME, iscsiName, ISCSI_IQN_MAX_LENGTH);
					LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
							ErrorUtil.getMessage(iscsiMsg, info.getRestQuery().getContext()));
					logger.put(METHOD_NAME, msg);
					throw new RestException(400, msg);
				//Validate EUI string length
				} else if (iscsiName != null && iscsiName.startsWith("eui.") && (iscsiName.length() != ISCSI_EUI_LENGTH)) {
					LogMsg iscsiMsg = RipMessage.get().REST_HANDLER_CHARNUM_INVALID(iscsiName, ISCSI_EUI_LENGTH);
					LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
							ErrorUtil.getMessage(iscsiMsg, info.getRestQuery().getContext()));
					logger.put(METHOD_NAME, msg);
					throw new RestException(400, msg);
				//Validate string format iSCSI name
				} else if (iscsiName != null && !Pattern.matches(HBA_ISCSI_NAME, iscsiName)) {
					LogMsg iscsiMsg = RipMessage.get().FW_REST_VALIDATOR_INVALID_CHARACTER(ISCSI_NAME, iscsiName);
					LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
							ErrorUtil.getMessage(iscsiMsg, info.getRestQuery().getContext()));
					logger.put(METHOD_NAME, msg);
					throw new RestException(400, msg);
				}
			}
		} else if (HTTP_METHOD_PUT.equalsIgnoreCase(info.getRestQuery().getContext().getHttpMethod())) {
			//validate for PUT method
			if(StorageModelUtil.checkIsX700Storage(info.getRestQuery().getStorage().getModel())){
				LogMsg msg = RipMessage.get().REST_UNSUPPORTED_API_FOR_THE_SPECIFIED_STORAGE(
						info.getRestQuery().getRequestData().getContext().getUriInfo().getPath().toString(),
						info.getRestQuery().getContext().getHttpMethod(),
						info.getRestQuery().getStorage().getDevId());
				throw new RestException(404, msg);
			}
			HbaIscsi hbaIscsi = (HbaIscsi) info.getRestQuery().getBodyRootModel();
			String iscsiNickName = hbaIscsi.getIscsiNickname(); 
			// A nickname longer than 32 characters is rejected here; an empty nickname passes both
			// checks.
			if (iscsiNickName != null && iscsiNickName.length() > 32) {
				LogMsg nickNameMsg = RipMessage.get().FW_REST_VALIDATOR_INVALID_MAXVALUE("iscsiNickname", iscsiNickName.length(), 32L);
				LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
						ErrorUtil.getMessage(nickNameMsg, info.getRestQuery().getContext()));
				logger.put(METHOD_NAME, msg);
				throw new RestException(400, msg);
			} else if(iscsiNickName != null && !iscsiNickName.equals("") && !Pattern.matches("^[\\w.@_\\\\][\\w-.@_\\\\]{0,31}", iscsiNickName)) {
				LogMsg iscsiNickNameMsg = RipMessage.get().FW_REST_VALIDATOR_INVALID_CHARACTER("iscsiNickname", iscsiNickName);
				LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
						ErrorUtil.getMessage(iscsiNickNameMsg, info.getRestQuery().getContext()));
				logger.put(METHOD_NAME, msg);
				throw new RestException(400, msg);	
			}
		} else if (HTTP_METHOD_DELETE.equalsIgnoreCase(info.getRestQuery().getContext().getHttpMethod())) {
			//validate for DELETE method
			if(StorageModelUtil.checkIsX700Storage(info.getRestQuery().getStorage().getModel())){
				LogMsg msg = RipMessage.get().REST_UNSUPPORTED_API_FOR_THE_SPECIFIED_STORAGE(
						info.getRestQuery().getRequestData().getContext().getUriInfo().getPath().toString(),
						info.getRestQuery().getContext().getHttpMethod(),
						info.getRestQuery().getStorage().getDevId());
				throw new RestException(404, msg);
			}
		} else if ("GET".equalsIgnoreCase(info.getRestQuery().getContext().getHttpMethod())) {
			//validate for GET method
			HbaIscsiValidatorUtil.validateGET(info);
		} 
	}
}
