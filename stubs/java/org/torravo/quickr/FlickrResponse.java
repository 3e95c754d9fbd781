/* Stand-in for the Flickr client library and the Flickr service, which cannot be had here (see README). */
package org.torravo.quickr;

public class FlickrResponse {

	public enum ErrorCode { INVALID_AUTH_TOKEN, USER_NOT_FOUND, INVALID_FROB, PHOTO_NOT_FOUND }
}
