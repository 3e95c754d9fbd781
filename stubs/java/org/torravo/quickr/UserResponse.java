/* Stand-in for the Flickr client library and the Flickr service, which cannot be had here (see README). */
package org.torravo.quickr;

public class UserResponse {

	private final String nsId;

	private final String userName;

	UserResponse(String nsId, String userName) {
		this.nsId = nsId;
		this.userName = userName;
	}

	public String getNsId() {
		return nsId;
	}

	public String getUserName() {
		return userName;
	}
}
