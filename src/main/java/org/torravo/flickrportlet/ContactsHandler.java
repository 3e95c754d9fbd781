/*
 * Loads a ContactsBean on demand from the photo service. Setting the bean triggers the load when a
 * user name is stored and the bean is still empty. When signed in, it fetches the token owner's
 * full list; otherwise it resolves the stored user name to an nsid and fetches that user's public
 * list.
 */
package org.torravo.flickrportlet;

import org.torravo.quickr.ContactsGetListCriteria;
import org.torravo.quickr.ContactsGetPublicListCriteria;
import org.torravo.quickr.ContactsResponse;
import org.torravo.quickr.ContactsService;
import org.torravo.quickr.PeopleService;
import org.torravo.quickr.QuickrException;
import org.torravo.quickr.UserResponse;

public class ContactsHandler {

	private ContactsBean contactsBean;
	
	private AuthHandler authHandler;
	
	private PrefsBean prefsBean;


	public ContactsBean getContactsBean() {
		return contactsBean;
	}

	/**
	 * Reads prefsBean, so setPrefsBean must be called before this setter.
	 */
	public void setContactsBean(ContactsBean contactsBean) throws QuickrException {
		this.contactsBean = contactsBean;
		
		//check if we need to do a load - it's not loaded and we have a user name
		if (prefsBean.getUserName() != null && 
				prefsBean.getUserName().length() > 0 &&
				!contactsBean.isLoaded()) {
			load(contactsBean);
		}
	}
	
	/**
	 * Fills the bean passed in, not the stored field; setContacts then selects the first contact
	 * returned.
	 */
	public void load(ContactsBean contactsBean) throws QuickrException {
		ContactsService cs = new ContactsService();
		ContactsResponse res;
		if (authHandler.isAuthenticated()) {
			ContactsGetListCriteria criteria = new ContactsGetListCriteria();
			criteria.setFilter(ContactsGetListCriteria.Filter.BOTH);
			res = cs.getList(authHandler.getToken(), criteria);
		} else {
			String userId = findByUserName(prefsBean.getUserName());
			ContactsGetPublicListCriteria criteria = new ContactsGetPublicListCriteria();
			criteria.setUserId(userId);
			res = cs.getPublicList(criteria);
		}
		contactsBean.setContacts(res.getContacts());
	}
	
	
	/**
	 * Maps a user name to its nsid with one service call, because the public list lookup takes the
	 * id, not the name.
	 */
	private String findByUserName(String userName) throws QuickrException {
		PeopleService ps = new PeopleService();
		UserResponse ur = ps.findByUserName(userName);
		String userId = ur.getNsId();
		return userId;
	}
	
	
	public void setAuthHandler(AuthHandler authHandler) {
		this.authHandler = authHandler;
	}
	
	public void setPrefsBean(PrefsBean prefsBean) {
		this.prefsBean = prefsBean;
	}
	
	
}
