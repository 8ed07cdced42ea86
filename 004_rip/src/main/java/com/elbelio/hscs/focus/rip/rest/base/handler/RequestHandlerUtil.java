/*
 * Rejects a request with status 415 when its media type, reduced to type/subtype, differs from the
 * action's allowed content type.
 */
package com.elbelio.hscs.focus.rip.rest.base.handler;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.IAction;

import javax.ws.rs.core.MediaType;

public class RequestHandlerUtil {
    public static void checkContentType(MediaType actualContentType, IAction action) throws RestException {
    	// Parameters are dropped, e.g. "multipart/form-data; boundary=x" becomes
    	// "multipart/form-data".
    	String contentType = createContentType(actualContentType);
		// The comparison ignores case, so "Application/JSON" matches "application/json".
		if (contentType.equalsIgnoreCase(action.getAllowedContentType()) == false) {
			LogMsg msg = RipMessage.get().FW_UNSUPPORTED_MEDIA_TYPE();
			// 415 Unsupported Media Type
			throw new RestException(415, msg);
		}
	}
    
    public static String createContentType(MediaType contentType) {
		return contentType.getType() + "/" + contentType.getSubtype();
	}
}
