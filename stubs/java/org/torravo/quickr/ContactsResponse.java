/* Stand-in for the Flickr client library and the Flickr service, which cannot be had here (see README). */
package org.torravo.quickr;

import java.util.List;

public class ContactsResponse {

	private final List<Contact> contacts;

	ContactsResponse(List<Contact> contacts) {
		this.contacts = contacts;
	}

	public List<Contact> getContacts() {
		return contacts;
	}

	public static class Contact extends PersonResponse {

		final boolean friend;

		final boolean family;

		Contact(PersonResponse person, boolean friend, boolean family) {
			super(person.getNsId(), person.getUserName(), person.getBuddyIconUrl());
			this.friend = friend;
			this.family = family;
		}
	}
}
