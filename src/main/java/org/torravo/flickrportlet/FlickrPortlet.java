/*
 * Portlet entry point that renders whichever JSP the session's PageHandler points to and carries
 * out user actions on session-held handlers and beans. processAction treats multipart posts as
 * uploads and otherwise dispatches on the action parameter. Most actions change the page, clear
 * the photos bean so it is fetched again, and reset paging. Handlers and beans come from
 * application-scope session attributes that must already exist, and a missing one throws
 * PortletException. QuickrException and PortletException raised during an action are stored in the
 * session under processActionException instead of being thrown.
 */
package org.torravo.flickrportlet;

import java.io.IOException;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.GenericPortlet;
import javax.portlet.PortletConfig;
import javax.portlet.PortletContext;
import javax.portlet.PortletException;
import javax.portlet.PortletRequest;
import javax.portlet.PortletRequestDispatcher;
import javax.portlet.PortletSecurityException;
import javax.portlet.PortletSession;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;
import javax.portlet.UnavailableException;

import org.apache.log4j.Logger;
import org.torravo.quickr.FlickrResponse;
import org.torravo.quickr.FlickrResponseException;
import org.torravo.quickr.QuickrException;

public class FlickrPortlet extends GenericPortlet {

	private static Logger logger = Logger.getLogger(FlickrPortlet.class.getName());

	/**
	 * Set in init; include uses it to get the request dispatcher for each page.
	 */
	private PortletContext portletContext;
	
	
	@Override
	public void init(PortletConfig config) throws PortletException {
		super.init(config);
		this.portletContext = config.getPortletContext();
		return;
	}
	
	
	public void doView(RenderRequest request, RenderResponse response)
			throws PortletException, IOException {
		PageHandler pageHandler;
		// Without a PageHandler in the session, a fresh one is used for this render only and is
		// not stored, so the view falls back to its default my.jsp.
		if (existsPageHandler(request)) {
			pageHandler = getPageHandler(request);
		} else {
			pageHandler = new PageHandler();
		}
		
		String page = pageHandler.getPage();
		include(request, response, page);
		return;
	}
	
	
	public void doHelp(RenderRequest request, RenderResponse response) throws PortletException {
		include(request, response, "/help.jsp");
	}
	
	
	private void include(RenderRequest request, RenderResponse response, String page) throws PortletException {
		response.setContentType(request.getResponseContentType() );
		// Empty page paths are refused here, after the content type has already been set from the
		// request.
		if (page == null || page.length() == 0) throw new NullPointerException("null or empty page");
		try {
			PortletRequestDispatcher dispatcher = portletContext.getRequestDispatcher(page);
			dispatcher.include(request, response);
		} catch (IOException ioe) {
			throw new PortletException(ioe);
		}
		return;
	}
	
	
	
	private static AuthHandler getAuthHandler(PortletRequest request) throws PortletException {
		AuthHandler authHandler = (AuthHandler) getSessionObject(request, "authHandler");
		return authHandler;
	}
	
	
	private static PageHandler getPageHandler(PortletRequest request) throws PortletException {
		PageHandler pageHandler = (PageHandler) getSessionObject(request, "pageHandler");
		return pageHandler;
	}
	
	
	private static PhotosBean getPhotosBean(PortletRequest request) throws PortletException {
		PhotosBean photosBean = (PhotosBean) getSessionObject(request, "photosBean");
		return photosBean;
	}
	
	
	private static ContactsBean getContactsBean(PortletRequest request) throws PortletException {
		ContactsBean contactsBean = (ContactsBean) getSessionObject(request, "contactsBean");
		return contactsBean;
	}
	
	
	/**
	 * Gives the session's PhotosHandler this request's PrefsBean on every fetch, so it works from
	 * the preferences just read and not those of an earlier request.
	 */
	private static PhotosHandler getPhotosHandler(PortletRequest request, PrefsBean prefsBean) throws PortletException, QuickrException {
		PhotosHandler photosHandler = (PhotosHandler) getSessionObject(request, "photosHandler");
		photosHandler.setPrefsBean(prefsBean);
		return photosHandler;
	}
	
	
	private static boolean existsPageHandler(PortletRequest request) throws PortletException {
		return existsSessionObject(request, "pageHandler");
	}
	
	
	private static boolean existsSessionObject(PortletRequest request, String name) throws PortletException {
		// getPortletSession(true) creates the session when none exists, so a new visitor gets
		// false here instead of an error.
		Object o = request.getPortletSession(true).getAttribute(name, PortletSession.APPLICATION_SCOPE);
		if (o == null) return false;
		return true;
	}
	
	
	private static Object getSessionObject(PortletRequest request, String name) throws PortletException {
		Object o = request.getPortletSession(true).getAttribute(name, PortletSession.APPLICATION_SCOPE);
		if (o == null) throw new PortletException("could not get session object for name: " + name); 
		return o;
	}
	
	
	/**
	 * Builds new prefs objects on every call, bound to the current request; none of them is kept
	 * in the session.
	 */
	private static PrefsHandler getPrefsHandler(PortletRequest request) {
		PrefsBean prefsBean = new PrefsBean();
		PrefsHandler prefsHandler = new PrefsHandler();
		prefsHandler.setRequest(request);
		prefsHandler.setPrefsBean(prefsBean);
		return prefsHandler;
	}
	
	
	@Override
	public void processAction(ActionRequest request, ActionResponse response)
			throws UnavailableException, PortletSecurityException, PortletException, IOException {
		new Resources("FlickrPortlet", request.getLocale());
		try {
			PrefsHandler prefsHandler = getPrefsHandler(request);
			PrefsBean prefsBean = prefsHandler.getPrefsBean();
			// Each of these lookups throws PortletException if its session attribute is missing.
			// The exception is caught below and stored, so no action runs.
			AuthHandler authHandler = getAuthHandler(request);
			PageHandler pageHandler = getPageHandler(request);
			ContactsBean contactsBean = getContactsBean(request);
			PhotosBean photosBean = getPhotosBean(request);
			PhotosHandler photosHandler = getPhotosHandler(request, prefsBean);
			// The token is null when nobody is signed in, and it is passed on unchanged to the
			// uploader.
			PhotoUploader uploader = new PhotoUploader(request, authHandler.getToken());
			// Multipart posts are handled only as uploads and never read the action parameter.
			if (uploader.isUploadRequest()) {
				if (uploader.upload()) {
					// Cleared only when a file was actually uploaded, so the next render fetches
					// photos that include it; either way the view returns to the current tab.
					photosBean.setLoaded(false);
				}
				pageHandler.setTabPage();
			} else {
				String action = request.getParameter("action");
				if (action == null) {
					throw new PortletException("action was null");
				}
				if (action.equals("authenticate")) {
					// Relies on the frob from an earlier getAuthUrl call on this same session
					// AuthHandler.
					authHandler.authenticate();
					// The signed-in user's name becomes the stored preference, so later lookups by
					// name refer to the same account.
					prefsHandler.setUserName(authHandler.getUserName());
					prefsHandler.store();
					photosBean.setLoaded(false);
					// A new contacts bean, so the views load the contacts of the new profile user.
					request.getPortletSession().setAttribute("contactsBean", new ContactsBean(), PortletSession.APPLICATION_SCOPE);
				} else if (action.equals("clear-user")) {
					// Signing out also blanks the stored user name, and the handlers load contacts
					// and profile data only when that name is non-empty.
					authHandler.clearToken();
					prefsHandler.setUserName("");
					prefsHandler.store();
					photosBean.setLoaded(false);
					request.getPortletSession().setAttribute("contactsBean", new ContactsBean(), PortletSession.APPLICATION_SCOPE);
					photosHandler.resetPage();
				} else if (action.equals("navigate-my")) {
					pageHandler.setMyPage();
					photosBean.setLoaded(false);
					photosHandler.resetPage();
				} else if (action.equals("navigate-contacts")) {
					pageHandler.setContactsPage();
					photosBean.setLoaded(false);
					photosHandler.resetPage();
				} else if (action.equals("navigate-search")) {
					pageHandler.setSearchPage();
					photosBean.setLoaded(false);
					photosHandler.resetPage();
				} else if (action.equals("navigate-setUserName")) {
					pageHandler.setSetUserNamePage();
				} else if (action.equals("navigate-add")) {
					pageHandler.setAddPage();
				} else if (action.equals("navigate-back")) {
					pageHandler.setTabPage();
				} else if (action.equals("select-contact")) {
					String nsId = request.getParameter("selectedContact");
					// An nsid not in the loaded list makes setSelectedContact throw
					// IllegalStateException. That is neither of the two exception types caught
					// below, so it leaves processAction.
					contactsBean.setSelectedContact(nsId);
					photosBean.setLoaded(false);
					photosHandler.resetPage();
				} else if (action.equals("previous-page")) {
					// setPage must run before setLoaded(false) because getPage reads the loaded
					// reply. Example: on page 3 this requests page 2, then discards the page-3
					// results.
					photosHandler.setPage(photosBean.getPage()-1);
					photosBean.setLoaded(false);
				} else if (action.equals("next-page")) {
					photosHandler.setPage(photosBean.getPage()+1);
					photosBean.setLoaded(false);
				} else if (action.equals("goto-page")) {
					String page = request.getParameter("page");
					// A missing or non-numeric page is stored like the other action errors.
					try {
						// Integer.valueOf(null) also throws NumberFormatException, so a missing
						// page parameter takes the same path.
						photosHandler.setPage(Integer.valueOf(page));
					} catch (NumberFormatException nfe) {
						throw new PortletException("invalid page: " + page, nfe);
					}
					photosBean.setLoaded(false);
				} else if (action.equals("delete")) {
					String id = request.getParameter("id");
					photosHandler.delete(id);
					photosBean.setLoaded(false);
					photosHandler.resetPage();
				} else if (action.equals("set-user-name")) {
					// Without a submit parameter the post is ignored and the page stays as it was.
					if (request.getParameter("submit") != null) {
						String userName = request.getParameter("userNameInputText");
						prefsHandler.setUserName(userName);
						prefsHandler.store();
						photosBean.setLoaded(false);
						request.getPortletSession().setAttribute("contactsBean", new ContactsBean(), PortletSession.APPLICATION_SCOPE);
						photosHandler.resetPage();
						pageHandler.setTabPage();
					}
				} else {
					throw new PortletException("unknown action received: " + action);
				}
			}
		} catch (QuickrException qe) {
			if (qe instanceof FlickrResponseException) {
				FlickrResponseException fre = (FlickrResponseException) qe;
				// An invalid-token reply signs the user out here, so isAuthenticated turns false
				// and later contact loads use the public list by user name.
				if (fre.getErrorCode() == FlickrResponse.ErrorCode.INVALID_AUTH_TOKEN) {
					AuthHandler authHandler = getAuthHandler(request);
					authHandler.clearToken();
				}
			}
			request.getPortletSession().setAttribute("processActionException", qe, PortletSession.APPLICATION_SCOPE); //fix me: use request.getPortletSession(true)
		} catch (PortletException pe) {
			request.getPortletSession().setAttribute("processActionException", pe, PortletSession.APPLICATION_SCOPE); //fix me: use request.getPortletSession(true)
		}
		return;
	}
	
}
