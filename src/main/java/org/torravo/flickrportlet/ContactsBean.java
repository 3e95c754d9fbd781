/*
 * Holds the contact list loaded for the session and which contact is selected, with that contact's
 * buddy icon URL kept alongside. Loading a list selects its first entry, and each later selection
 * is looked up by nsid in the same list.
 */
package org.torravo.flickrportlet;

import java.net.URL;
import java.util.Collections;
import java.util.List;

import org.torravo.quickr.ContactsResponse;
import org.torravo.quickr.QuickrException;

public class ContactsBean {

	private List<ContactsResponse.Contact> contacts;
	
	private ContactsResponse.Contact selectedContact = null;
	
	private URL selectedContactBuddyIconUrl = null;
	
	/**
	 * Needs a loaded list: while contacts is still null, Collections.unmodifiableList throws
	 * NullPointerException, so check isLoaded first.
	 */
	public List<ContactsResponse.Contact> getContacts() {
		return Collections.unmodifiableList(contacts);
	}
	
	public void setContacts(List<ContactsResponse.Contact> contacts) throws QuickrException {
		this.contacts = contacts;
		// A null or empty list selects nothing and leaves any earlier selection in place.
		if (contacts != null && contacts.size() > 0) {
			setSelectedContact(contacts.get(0).getNsId());
		}
	}
	
	public boolean isLoaded() {
		return contacts != null;
	}
	
	public ContactsResponse.Contact getSelectedContact() {
		return selectedContact;
	}

	public void setSelectedContact(String nsId) throws QuickrException {
		if (contacts == null || contacts.size() == 0) {
			throw new IllegalStateException("no contacts");
		}
		// Cleared before the search, so a null or unknown nsid leaves no contact selected when the
		// exception below is thrown; the icon URL is replaced only on a match.
		selectedContact = null;
		for (ContactsResponse.Contact c : contacts) {
			if (c.getNsId().equals(nsId)) {
				selectedContact = c;
				break;
			}
		}
		if (selectedContact == null) {
			throw new IllegalStateException("contact not found for nsid: " + nsId);
		}
		setSelectedContactBuddyIconUrl(selectedContact.getBuddyIconUrl());
	}

	public URL getSelectedContactBuddyIconUrl() {
		return selectedContactBuddyIconUrl;
	}

	public void setSelectedContactBuddyIconUrl(URL url) {
		this.selectedContactBuddyIconUrl = url;
	}

}
