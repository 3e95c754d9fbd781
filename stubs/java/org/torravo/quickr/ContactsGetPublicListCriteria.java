/* Stand-in for the Flickr client library and the Flickr service, which cannot be had here (see README). */
package org.torravo.quickr;

public class ContactsGetPublicListCriteria {

	String userId;

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
