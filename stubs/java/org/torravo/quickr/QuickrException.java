/* Stand-in for the Flickr client library and the Flickr service, which cannot be had here (see README). */
package org.torravo.quickr;

public class QuickrException extends Exception {

	public QuickrException(String message) {
		super(message);
	}

	public QuickrException(String message, Throwable cause) {
		super(message, cause);
	}
}
