/* Stand-in for the Flickr client library and the Flickr service, which cannot be had here (see README). */
package org.torravo.quickr;

public class FlickrResponseException extends QuickrException {

	private final FlickrResponse.ErrorCode errorCode;

	public FlickrResponseException(FlickrResponse.ErrorCode errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public FlickrResponse.ErrorCode getErrorCode() {
		return errorCode;
	}
}
