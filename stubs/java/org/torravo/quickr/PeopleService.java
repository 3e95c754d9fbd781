/* Stand-in for the Flickr client library and the Flickr service, which cannot be had here (see README). */
package org.torravo.quickr;

public class PeopleService {

	public UserResponse findByUserName(String userName) throws QuickrException {
		return Store.INSTANCE.findByUserName(userName);
	}

	public PersonResponse getInfo(String nsId) throws QuickrException {
		return Store.INSTANCE.person(nsId);
	}
}
