/*
 * Wraps the latest photo list reply and derives paging figures from it; a null reply means nothing
 * is loaded.
 */
package org.torravo.flickrportlet;

import java.util.List;

import org.torravo.quickr.PhotosResponse;

public class PhotosBean {

	private PhotosResponse photosResponse = null;

	
	public void setPhotosResponse(PhotosResponse photosResponse) {
		this.photosResponse = photosResponse;
	}

	
	public boolean isLoaded() {
		return photosResponse != null;
	}
	
	
	/**
	 * Only clears: setLoaded(true) does nothing, and a reply is loaded only through
	 * setPhotosResponse. Apart from getPhotos, the getters below need a loaded reply.
	 */
	public void setLoaded(boolean loaded) {
		if (!loaded) {
			photosResponse = null;
		}
	}
	
	
	public int getPage() {
		return photosResponse.getPage();
	}
	
	
	public List<PhotosResponse.Photo> getPhotos() {
		if (photosResponse == null) throw new IllegalStateException("photos response is not set");
		return photosResponse.getPhotos();
	}

	public int getPerPage() {
		return photosResponse.getPerPage();
	}

	public int getPages() {
		return photosResponse.getPages();
	}

	public int getTotal() {
		return photosResponse.getTotal();
	}
	
	
	public boolean isMorePages() {
		return photosResponse.getPage() < photosResponse.getPages(); 
	}
	
	
	public int getFirstPhotoNumber() {
		int page = getPage();
		int perPage = getPerPage();
		// Example: page 3 at 20 per page gives 41. The last number is min(60, total), which is 53
		// for a total of 53.
		int first = (page - 1) * perPage + 1;
		return first;
	}
	
	
	public int getLastPhotoNumber() {
		int page = getPage();
		int perPage = getPerPage();
		int last = Math.min(page*perPage, getTotal());
		return last;
	}
}
