/* Stand-in for the Flickr client library and the Flickr service, which cannot be had here (see README). */
package org.torravo.quickr;

public class ContactsService {

	/** The token owner's contacts; BOTH keeps those who are both friend and family. */
	public ContactsResponse getList(AuthResponse.Token token, ContactsGetListCriteria criteria) throws QuickrException {
		Store store = Store.INSTANCE;
		return new ContactsResponse(store.contacts(store.owner(token), criteria.filter == ContactsGetListCriteria.Filter.BOTH));
	}

	public ContactsResponse getPublicList(ContactsGetPublicListCriteria criteria) throws QuickrException {
		Store store = Store.INSTANCE;
		return new ContactsResponse(store.contacts(store.person(criteria.userId).getNsId(), false));
	}
}
