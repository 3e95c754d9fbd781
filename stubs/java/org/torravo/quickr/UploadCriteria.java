/* Stand-in for the Flickr client library and the Flickr service, which cannot be had here (see README). */
package org.torravo.quickr;

import java.io.File;

public class UploadCriteria {

	File photo;

	String title;

	public void setPhoto(File photo) {
		this.photo = photo;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
