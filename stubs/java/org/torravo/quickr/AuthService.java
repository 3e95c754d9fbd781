/* Stand-in for the Flickr client library and the Flickr service, which cannot be had here (see README). */
package org.torravo.quickr;

import java.net.URL;

public class AuthService {

	public FrobResponse getFrob() {
		return Store.INSTANCE.newFrob();
	}

	public URL getAuthUrl(FrobResponse frob, Permissions permissions) throws QuickrException {
		return Store.INSTANCE.authUrl(frob, permissions);
	}

	/** Every frob counts as approved by the store's approving account. */
	public AuthResponse getToken(FrobResponse frob) throws QuickrException {
		return Store.INSTANCE.token(frob);
	}
}
