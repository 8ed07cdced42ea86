/*
 * Pairs one Authentication with a VirtualAuthentication and the sessions opened under it, keyed by
 * session token; RestAuthenticationController stores these per storage and user id.
 */
package com.elbelio.hscs.focus.rip.rest.usr;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.dmn.usr.VirtualAuthentication;

import java.util.HashMap;
import java.util.Map;

public class RestAuthentication {

	private Authentication auth;
	private VirtualAuthentication virtualAuth;
	private Map<String, UserSession> userSessionMap;

	public RestAuthentication(Authentication auth) {
		// Defaults give a fresh VirtualAuthentication and an empty session map, so
		// setSingleUserSessionMap works before any setter is called.
		this.virtualAuth = new VirtualAuthentication();
		this.userSessionMap = new HashMap<String, UserSession>();
		this.auth = auth;
	}

	public void setAuth(Authentication auth) {
		this.auth = auth;
	}

	public Authentication getAuth() {
		return auth;
	}

	public void setVirtualAuth(VirtualAuthentication virtualAuth) {
		this.virtualAuth = virtualAuth;
	}

	public VirtualAuthentication getVirtualAuth() {
		return virtualAuth;
	}

	public StorageEntity getStorage() {
		// Throws NullPointerException if auth is null, since the storage is read through it.
		return auth.getStorage();
	}

	public void setUserSessionMap(Map<String, UserSession> userSessionMap) {
		this.userSessionMap = userSessionMap;
	}

	/**
	 * Keys by token, so a session whose token is already stored replaces the earlier one.
	 */
	public void setSingleUserSessionMap(UserSession userSession) {
		this.userSessionMap.put(userSession.getToken(), userSession);
	}

	public Map<String, UserSession> getUserSessionMap() {
		return userSessionMap;
	}

}
