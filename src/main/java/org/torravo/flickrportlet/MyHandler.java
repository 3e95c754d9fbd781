/*
 * Fills a MyBean with the stored user's buddy icon. The user name is resolved to an nsid, then the
 * person's info is fetched and its icon URL kept. Setting the bean triggers this load when a user
 * name is stored and the icon is still missing. That check reads prefsBean, so setPrefsBean must
 * come first.
 */
package org.torravo.flickrportlet;

import org.torravo.quickr.PeopleService;
import org.torravo.quickr.PersonResponse;
import org.torravo.quickr.QuickrException;
import org.torravo.quickr.UserResponse;

public class MyHandler {

	private PrefsBean prefsBean;
	
	private MyBean myBean;
	
	public void load(MyBean myBean) throws QuickrException {
		String nsId = findByUserName(prefsBean.getUserName());
		PeopleService ps = new PeopleService();
		PersonResponse pr = ps.getInfo(nsId);
		myBean.setBuddyIconUrl(pr.getBuddyIconUrl());
	}
	
	private String findByUserName(String userName) throws QuickrException {
		PeopleService ps = new PeopleService();
		UserResponse ur = ps.findByUserName(userName);
		String userId = ur.getNsId();
		return userId;
	}
	
	
	
	public void setPrefsBean(PrefsBean prefsBean) {
		this.prefsBean = prefsBean;
	}

	public void setMyBean(MyBean myBean) throws QuickrException {
		this.myBean = myBean;
		
		//check if we need to do a load - it's not loaded and we have a user name
		if (prefsBean.getUserName() != null && 
				prefsBean.getUserName().length() > 0 &&
				!myBean.isLoaded()) {
			load(myBean);
		}
	}
	
}
