/* Stand-in for the Flickr client library and the Flickr service, which cannot be had here (see README). */
package org.torravo.quickr;

public class FrobResponse {

	final String frob;

	FrobResponse(String frob) {
		this.frob = frob;
	}
}
