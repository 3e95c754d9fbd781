/* Stand-in for the Flickr client library and the Flickr service, which cannot be had here (see README). */
package org.torravo.quickr;

public class UploadService {

	public void upload(AuthResponse.Token token, UploadCriteria criteria) throws QuickrException {
		Store.INSTANCE.upload(token, criteria.photo, criteria.title);
	}
}
