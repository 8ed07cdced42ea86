/*
 * Supplies RestClientHeaderFactory with an implementation that attaches remote credentials to
 * outgoing REST requests as a custom header.
 */
package com.elbelio.hscs.focus.rip.rest.base.handler;

import com.elbelio.hscs.focus.rip.dmn.ext.rest.header.IRestClientHeaderFactory;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.header.RestClientHeaderFactory;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.model.RestRequest;
import com.elbelio.hscs.focus.rip.dmn.usr.Credential;

public class RestClientHeaderFactoryImpl implements IRestClientHeaderFactory {
	
	public static void init() {
		// Must run before the factory is used, since it registers this instance.
		RestClientHeaderFactory.init(new RestClientHeaderFactoryImpl());
	}
	
	/**
	 * 
	 * @param postRequest POSTのリクエスト
	 * @param remoteCredit 認証情報
	 */
	@Override
	public RestRequest setRemoteAuthentication(RestRequest postRequest, Credential remoteCredit) {
		// Changes the given request in place and returns that same object.
		postRequest.addHeader(CustomHttpHeader.RemoteAuthorization.field(), remoteCredit.getCredentialInfo());
		return postRequest;
	}
	
}
