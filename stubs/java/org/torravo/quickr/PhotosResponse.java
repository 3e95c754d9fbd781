/* Stand-in for the Flickr client library and the Flickr service, which cannot be had here (see README). */
package org.torravo.quickr;

import java.util.Date;
import java.util.List;

public class PhotosResponse {

	private final int page;

	private final int pages;

	private final int perPage;

	private final int total;

	private final List<Photo> photos;

	PhotosResponse(int page, int pages, int perPage, int total, List<Photo> photos) {
		this.page = page;
		this.pages = pages;
		this.perPage = perPage;
		this.total = total;
		this.photos = photos;
	}

	public int getPage() {
		return page;
	}

	public int getPages() {
		return pages;
	}

	public int getPerPage() {
		return perPage;
	}

	public int getTotal() {
		return total;
	}

	public List<Photo> getPhotos() {
		return photos;
	}

	public static class Photo {

		private final String id;

		final String owner;

		private final String title;

		final Date posted;

		private final String url;

		Photo(String id, String owner, String title, Date posted, String url) {
			this.id = id;
			this.owner = owner;
			this.title = title;
			this.posted = posted;
			this.url = url;
		}

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		/** The image, as a data: URL. */
		public String getUrl() {
			return url;
		}
	}
}
