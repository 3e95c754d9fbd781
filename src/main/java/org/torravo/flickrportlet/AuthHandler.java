/*
 * Runs a two-step sign-in against the photo service and keeps the result for the session.
 * getAuthUrl fetches a frob and builds the sign-in URL. authenticate later trades that same frob
 * for a token plus the user's name and id. getAuthUrl must therefore run first on the same
 * instance.
 */
package org.torravo.flickrportlet;

import java.net.URL;

import org.torravo.quickr.AuthResponse;
import org.torravo.quickr.AuthService;
import org.torravo.quickr.FrobResponse;
import org.torravo.quickr.Permissions;
import org.torravo.quickr.QuickrException;

public class AuthHandler {
	
	/**
	 * Null means not signed in. isAuthenticated and clearToken work only on this field, so
	 * userName and userId keep their last values after a clear.
	 */
	private AuthResponse.Token token = null;

	private FrobResponse frob;
	
	private String userName;
	
	private String userId;
	
	public boolean isAuthenticated() {
		if (getToken() == null) return false;
		return true;
	}
	

	public String getAuthUrl() throws QuickrException {
		//authenticate
		AuthService as = new AuthService();
		frob = as.getFrob();
		URL authUrl = as.getAuthUrl(frob, Permissions.DELETE);
		return authUrl.toString();
	}
	
	
	public void authenticate() throws QuickrException {
		AuthService as = new AuthService();
		AuthResponse ares = as.getToken(frob);
		token = ares.getAuthToken();
		userName = ares.getAuthUser().getUserName();
		userId = ares.getAuthUser().getNsId();
	}
	
	
	public AuthResponse.Token getToken() {
		return token;
	}

	
	public void clearToken() {
		token = null;
	}

	
	public String getUserName() {
		return userName;
	}

	
	public String getUserId() {
		return userId;
	}
	
}
