/* Stand-in for the Flickr client library and the Flickr service, which cannot be had here (see README). */
package org.torravo.quickr;

public class ContactsGetListCriteria {

	public enum Filter { BOTH }

	Filter filter;

	public void setFilter(Filter filter) {
		this.filter = filter;
	}
}
