/* Stand-in for the Flickr client library and the Flickr service, which cannot be had here (see README). */
package org.torravo.quickr;

public class PhotoIdResponse {

	final String id;

	public PhotoIdResponse(String id) {
		this.id = id;
	}
}
