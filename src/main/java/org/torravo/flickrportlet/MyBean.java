/*
 * Caches the profile buddy icon URL; a null URL counts as not loaded, so the icon is fetched
 * again.
 */
package org.torravo.flickrportlet;

import java.net.URL;

public class MyBean {

	private URL buddyIconUrl;
	
	public URL getBuddyIconUrl() {
		return buddyIconUrl;
	}

	public boolean isLoaded() {
		return buddyIconUrl != null;
	}

	public void setBuddyIconUrl(URL buddyIconUrl) {
		this.buddyIconUrl = buddyIconUrl;
	}
	
}
