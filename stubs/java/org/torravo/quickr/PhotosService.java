/* Stand-in for the Flickr client library and the Flickr service, which cannot be had here (see README). */
package org.torravo.quickr;

public class PhotosService {

	/** Photos are public here, so the token is not needed. */
	public PhotosResponse search(AuthResponse.Token token, PhotosSearchCriteria criteria) {
		return Store.INSTANCE.search(criteria);
	}

	public void delete(AuthResponse.Token token, PhotoIdResponse photoId) throws QuickrException {
		Store.INSTANCE.delete(token, photoId.id);
	}
}
