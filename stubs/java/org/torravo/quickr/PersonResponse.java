/* Stand-in for the Flickr client library and the Flickr service, which cannot be had here (see README). */
package org.torravo.quickr;

import java.net.URL;

public class PersonResponse extends UserResponse {

	private final URL buddyIconUrl;

	PersonResponse(String nsId, String userName, URL buddyIconUrl) {
		super(nsId, userName);
		this.buddyIconUrl = buddyIconUrl;
	}

	public URL getBuddyIconUrl() {
		return buddyIconUrl;
	}
}
