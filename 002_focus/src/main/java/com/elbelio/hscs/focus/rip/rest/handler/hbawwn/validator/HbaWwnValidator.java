/*
 * Checks the request body of HBA WWN requests before they are handled: a POST must carry a host
 * WWN in one of two hexadecimal forms, and a PUT may carry a nickname of at most 64 allowed
 * characters. Each failed check builds a detail message, wraps it in a request-body error, logs it
 * and throws a RestException with status 400, so the request stops there; requests with any other
 * HTTP method pass through with no check.
 */
package com.elbelio.hscs.focus.rip.rest.handler.hbawwn.validator;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.mapper.ErrorUtil;
import com.elbelio.hscs.focus.rip.rest.base.validator.IRestValidator;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.model.v1.HbaWwn;

import java.util.regex.Pattern;

public class HbaWwnValidator implements IRestValidator
{

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(HbaWwnValidator.class);
	/**
	 * Compared case-insensitively with the request's HTTP method to decide which set of checks
	 * runs.
	 */
	private static final String HTTP_METHOD_POST = "POST";
	private static final String HTTP_METHOD_PUT = "PUT";
    @Override
    public void validate(ValidationInfo info)
            throws RipException 
    {
        final String METHOD_NAME = "validate";

        if (HTTP_METHOD_POST.equalsIgnoreCase(info.getRestQuery().getContext().getHttpMethod())){
            HbaWwn hbaWwn = (HbaWwn) info.getRestQuery().getBodyRootModel();
            // A POST without a body model skips the WWN check entirely.
            if (hbaWwn != null) {
                String wwn = hbaWwn.getHostWwn();
                // A colon anywhere in the value selects the separated form: eight two-digit hex
                // groups joined by colons, for example 50:06:0e:80:12:34:56:78, which is 23
                // characters in all.
                if (wwn.indexOf(":") != -1) {
                    if (!wwn.matches("^([0-9a-fA-F]{2}:){7}[0-9a-fA-F]{2}$"))
                    {
            			LogMsg wwnMsg = RipMessage.get().FW_REST_VALIDATOR_INVALID_CHARACTER("hostWwn", wwn);
        				LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(ErrorUtil.getMessage(wwnMsg, info.getRestQuery().getContext()));
        				logger.put(METHOD_NAME, msg);            	
        				throw new RestException(400, msg);
                    }
                } else {
                    // Without colons the value must be exactly 16 hex digits; length is tested
                    // before characters, so a 15-character value reports a character-count error
                    // rather than an invalid-character error.
                    if(wwn.length() != 16) {
            			LogMsg wwnMsg = RipMessage.get().REST_HANDLER_CHARNUM_INVALID("hostWwn", 16);
        				LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(ErrorUtil.getMessage(wwnMsg, info.getRestQuery().getContext()));
        				logger.put(METHOD_NAME, msg);            	
        				throw new RestException(400, msg);
                    }
                    if(!Pattern.matches("[0-9a-fA-F]{16}", wwn)) {
            			LogMsg wwnMsg = RipMessage.get().FW_REST_VALIDATOR_INVALID_CHARACTER("hostWwn", wwn);
        				LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(ErrorUtil.getMessage(wwnMsg, info.getRestQuery().getContext()));
        				logger.put(METHOD_NAME, msg);            	
        				throw new RestException(400, msg);
                    }
                }
            }
        } else if (HTTP_METHOD_PUT.equalsIgnoreCase(info.getRestQuery().getContext().getHttpMethod())){
            // wwn nickName check
            HbaWwn hbaWwn = (HbaWwn) info.getRestQuery().getBodyRootModel();
            String wwnNickName = hbaWwn.getWwnNickname();
            // Length is tested before the pattern so an over-long nickname reports its actual
            // length against the 64 limit; a null nickname skips both checks.
            if (wwnNickName!=null && wwnNickName.length()>64){
	            LogMsg nickNameMsg = RipMessage.get().FW_REST_VALIDATOR_INVALID_MAXVALUE("wwnNickName", wwnNickName.length(), 64L);
				LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(ErrorUtil.getMessage(nickNameMsg, info.getRestQuery().getContext()));
				logger.put(METHOD_NAME, msg);            	
				throw new RestException(400, msg);
            }
            //valid character
            if(wwnNickName!=null && !"".equals(wwnNickName)) {
	            // Pattern.matches must match the whole value; the first character comes from its
	            // own class and the second class allows at most 63 more, giving 1 to 64
	            // characters.
	            if(!Pattern.matches("^[\\w.@_:,\\\\][\\w-.@_:,\\\\]{0,63}", wwnNickName)) {
	    			LogMsg wwnnickNameMsg = RipMessage.get().FW_REST_VALIDATOR_INVALID_CHARACTER("wwnNickname", wwnNickName);
	    			LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(ErrorUtil.getMessage(wwnnickNameMsg, info.getRestQuery().getContext()));
	    			logger.put(METHOD_NAME, msg);            	
	    			throw new RestException(400, msg);
	            }
            }
        }
    }
}
