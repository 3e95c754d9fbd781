/*
 * Searches one user's photos and stores the response in a PhotosBean, and deletes single photos
 * for an authenticated user. Each search is sorted by date posted ascending, sized by the per-page
 * preference and set to the current page number, and its user comes from the page kind.
 * setPhotosBean can trigger a load, so prefsBean, pageHandler and authHandler must be set before
 * it.
 */
package org.torravo.flickrportlet;

import org.torravo.quickr.AuthResponse;
import org.torravo.quickr.ContactsResponse;
import org.torravo.quickr.PeopleService;
import org.torravo.quickr.PhotoIdResponse;
import org.torravo.quickr.PhotosSearchCriteria;
import org.torravo.quickr.PhotosService;
import org.torravo.quickr.QuickrException;
import org.torravo.quickr.UserResponse;

/**
 * handler for photos actions.
 *
 */
public class PhotosHandler {

    private PhotosBean photosBean;
    private PageHandler pageHandler;
    private AuthHandler authHandler;
    private PrefsBean prefsBean;
    private ContactsBean contactsBean;
    /**
     * one-based page number sent with every search; resetPage puts it back to 1.
     */
    private int page = 1;

    /**
     * fills the given bean, not the photosBean field; throws IllegalStateException when the page
     * is neither my page nor the contacts page.
     */
    public void load(PhotosBean photosBean) throws QuickrException {

        PhotosSearchCriteria psc = new PhotosSearchCriteria();
        psc.setSort(PhotosSearchCriteria.Sort.DATE_POSTED_ASCENDING);
        psc.setPerPage(prefsBean.getPerPage());
        psc.setPage(page);

        // either owned by self or current contact

        // if on my page
        if (getPageHandler().isMyPage()) {

            // if auth'd use own user id
            if (getAuthHandler().isAuthenticated()) {
                // an authenticated user's own id wins over the profile user name.
                psc.setUserId(getAuthHandler().getUserId());
            } else {
                // else use profile user name
                String userId = findByUserName(prefsBean.getUserName());
                psc.setUserId(userId);
            }
        } else if (getPageHandler().isContactsPage()) {
            // always use selected contact
            ContactsResponse.Contact contact = contactsBean.getSelectedContact();

            // on the contacts page a missing selection fails instead of searching without a user.
            if (contact == null) {
                throw new IllegalStateException("no selected contact");
            }

            String userId = contact.getNsId();

            psc.setUserId(userId);
        } else {
            throw new IllegalStateException("invalid page: "
                    + pageHandler.getPage());
        }

        PhotosService ps = new PhotosService();

        // the token from authHandler is passed whether or not the user is authenticated.
        photosBean.setPhotosResponse(ps.search(getAuthHandler().getToken(),
                psc));
    }

    public void delete(String id) throws QuickrException {

        // checked first so no delete request is sent without a login.
        if (!authHandler.isAuthenticated()) {
            throw new IllegalStateException("authentication required");
        }

        AuthResponse.Token token = authHandler.getToken();

        PhotoIdResponse photoId = new PhotoIdResponse(id);

        PhotosService ps = new PhotosService();

        ps.delete(token, photoId);
    }

    /**
     * resolves a profile user name to the id returned by getNsId, with one people lookup per call.
     */
    private String findByUserName(String userName) throws QuickrException {
        PeopleService ps = new PeopleService();

        UserResponse ur = ps.findByUserName(userName);

        String userId = ur.getNsId();
        return userId;
    }

    public PhotosBean getPhotosBean() {
        return photosBean;
    }

    public void setPhotosBean(PhotosBean photosBean) throws QuickrException {

        this.photosBean = photosBean;

        // on bean init, if profile username entered, load data
        // else do nothing

        if (prefsBean.getUserName() != null
                && prefsBean.getUserName().length() > 0) {
            // an unloaded bean is loaded; a loaded one reloads only when its page size differs
            // from the preference, e.g. 20 shown but 50 now preferred, and page goes back to 1 so
            // an old page number is not reused with the new size.
            if (!photosBean.isLoaded()) {
                load(photosBean);
            } else if (photosBean.getPerPage() != prefsBean.getPerPage()) {
                resetPage();
                load(photosBean);
            }
        }
    }

    public PageHandler getPageHandler() {
        return pageHandler;
    }

    public void setPageHandler(PageHandler pageHandler) {
        this.pageHandler = pageHandler;
    }

    public AuthHandler getAuthHandler() {
        return authHandler;
    }

    public void setAuthHandler(AuthHandler authHandler) {
        this.authHandler = authHandler;
    }

    public void setPrefsBean(PrefsBean prefsBean) {
        this.prefsBean = prefsBean;
    }

    public void resetPage() {
        this.page = 1;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setContactsBean(ContactsBean contactsBean) {
        this.contactsBean = contactsBean;
    }

}
