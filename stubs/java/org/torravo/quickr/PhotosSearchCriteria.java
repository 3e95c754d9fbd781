/* Stand-in for the Flickr client library and the Flickr service, which cannot be had here (see README). */
package org.torravo.quickr;

public class PhotosSearchCriteria {

	public enum Sort { DATE_POSTED_ASCENDING }

	Sort sort;

	int perPage;

	int page;

	String userId;

	public void setSort(Sort sort) {
		this.sort = sort;
	}

	public void setPerPage(int perPage) {
		this.perPage = perPage;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
