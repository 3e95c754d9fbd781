/*
 * Tracks which JSP the portlet view shows and which of three tabs, my, contacts or search, was
 * last chosen. Each tab setter records its tab along with its page. The user name, add and more
 * pages leave the tab unchanged, so setTabPage can return to it afterwards.
 */
package org.torravo.flickrportlet;

public class PageHandler {

	private static final String myPage = "/WEB-INF/jsp/my.jsp";
	
	private static final String contactsPage = "/WEB-INF/jsp/contacts.jsp";
	
	private static final String searchPage = "/WEB-INF/jsp/search.jsp";
	
	private static final String setUserNamePage = "/WEB-INF/jsp/setUserName.jsp";
	
	private static final String morePage = "/WEB-INF/jsp/more.jsp";
	
	private static final String addPage = "/WEB-INF/jsp/add.jsp";
	
	/**
	 * Starts on the my page with the matching tab, which is the same view a fresh handler renders.
	 */
	private String page = myPage;
	
	private String tab = "my";
	
	public String getPage() {
		return page;
	}

	public boolean isMyPage() {
		return getPage().equals(myPage);
	}
	
	public boolean isContactsPage() {
		return getPage().equals(contactsPage);
	}
	
	public boolean isSearchPage() {
		return getPage().equals(searchPage);
	}
	
	public boolean isSetUserNamePage() {
		return getPage().equals(setUserNamePage);
	}
	
	private void setPage(String page) {
		this.page = page;
	}

	/**
	 * Example: from contacts, setAddPage shows add.jsp with the tab still contacts, and setTabPage
	 * then goes back to contacts.jsp. tab is only ever set to the three values tested here.
	 */
	public void setTabPage() {
		if (tab.equals("my")) {
			setMyPage();
		} else if (tab.equals("contacts")) {
			setContactsPage();
		} else if (tab.equals("search")) {
			setSearchPage();
		} else {
			throw new IllegalStateException("undefined tab: " + tab);
		}
	}

	public void setMyPage() {
		setMyTab();
		setPage(PageHandler.myPage);
	}

	public void setContactsPage() {
		setContactsTab();
		setPage(PageHandler.contactsPage);
	}

	public void setSearchPage() {
		setSearchTab();
		setPage(PageHandler.searchPage);
	}

	public void setSetUserNamePage() {
		setPage(PageHandler.setUserNamePage);
	}

	public void setAddPage() {
		setPage(PageHandler.addPage);
	}

	public void setMorePage() {
		setPage(PageHandler.morePage);
	}

	public String getTab() {
		return tab;
	}

	private void setMyTab() {
		this.tab = "my";
	}
	
	private void setContactsTab() {
		this.tab = "contacts";
	}
	
	private void setSearchTab() {
		this.tab = "search";
	}
}
