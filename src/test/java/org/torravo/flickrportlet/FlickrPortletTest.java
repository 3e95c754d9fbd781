/*
 * Drives FlickrPortlet's processAction through Spring's portlet mocks, with one session that holds
 * the handler and bean objects in application scope, wired in setUp as the views would wire them.
 * act() runs one action and takes back any exception the portlet left in the session. render()
 * repeats the setter wiring a tab view does on each render, and the loading happens inside those
 * setters because render calls nothing else. Expected counts, names and titles come from the
 * in-process quickr stub and its data file. For example, alice has 16 photos, and bob and dave are
 * both her friend and family.
 */
package org.torravo.flickrportlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.portlet.PortletException;
import javax.portlet.PortletMode;
import javax.portlet.PortletSession;
import javax.portlet.WindowState;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.portlet.MockActionRequest;
import org.springframework.mock.web.portlet.MockActionResponse;
import org.springframework.mock.web.portlet.MockPortletConfig;
import org.springframework.mock.web.portlet.MockPortletPreferences;
import org.springframework.mock.web.portlet.MockPortletSession;
import org.springframework.mock.web.portlet.MockRenderRequest;
import org.springframework.mock.web.portlet.MockRenderResponse;
import org.torravo.quickr.AuthResponse;
import org.torravo.quickr.ContactsResponse;
import org.torravo.quickr.FlickrResponse;
import org.torravo.quickr.FlickrResponseException;
import org.torravo.quickr.PhotosResponse;

/**
 * Drives processAction with the session beans as the views create and wire them; render() does a
 * view's loading.
 */
public class FlickrPortletTest {

	/**
	 * Each of these fields is new for every test, because JUnit makes a new test instance per test
	 * method, so no bean state carries from one test to the next.
	 */
	private final FlickrPortlet portlet = new FlickrPortlet();

	/**
	 * act() attaches this session to every action request, while render() touches it only through
	 * contactsBean().
	 */
	private final MockPortletSession session = new MockPortletSession();

	/**
	 * Actions write userName here (set-user-name, clear-user, sign-in), and each render reads the
	 * page sizes from here.
	 */
	private final MockPortletPreferences prefs = new MockPortletPreferences();

	private final AuthHandler authHandler = new AuthHandler();

	private final PageHandler pageHandler = new PageHandler();

	private final PhotosBean photosBean = new PhotosBean();

	private final PhotosHandler photosHandler = new PhotosHandler();

	@Before
	public void setUp() throws Exception {
		// An empty userName stands for no profile user; clear-user puts it back to "".
		prefs.setValue("userName", "");
		// A NORMAL render pages by perPageMinimized and a maximized one by perPageMaximized, so 6
		// and 12, as pageSizeFollowsTheWindowState checks.
		prefs.setValue("perPageMinimized", "6");
		prefs.setValue("perPageMaximized", "12");
		// The tests rely on processAction finding these very objects under these names in
		// application scope, so what an action changes can be read straight from the fields.
		session.setAttribute("authHandler", authHandler, PortletSession.APPLICATION_SCOPE);
		session.setAttribute("pageHandler", pageHandler, PortletSession.APPLICATION_SCOPE);
		session.setAttribute("photosBean", photosBean, PortletSession.APPLICATION_SCOPE);
		session.setAttribute("photosHandler", photosHandler, PortletSession.APPLICATION_SCOPE);
		// Creates the contacts bean before any action, so select-contact finds one even if nothing
		// has rendered yet.
		contactsBean();
		// PhotosHandler shares these handlers, so the page and sign-in set by actions decide what
		// a later render loads.
		photosHandler.setPageHandler(pageHandler);
		photosHandler.setAuthHandler(authHandler);
	}

	/** Runs one action and returns the processActionException it left, removing it as a view does. */
	private Object act(MockActionRequest request, String... params) throws Exception {
		// params are name/value pairs and must have an even length.
		request.setSession(session);
		request.setPreferences(prefs);
		for (int i = 0; i < params.length; i += 2) {
			request.setParameter(params[i], params[i + 1]);
		}
		portlet.processAction(request, new MockActionResponse());
		// Removing the exception keeps it from showing up after the next action. A failed action
		// usually leaves its exception here instead of throwing, which is why success is checked
		// with assertNull. select-contact with an unknown NSID is the exception: it throws.
		Object e = session.getAttribute("processActionException", PortletSession.APPLICATION_SCOPE);
		session.removeAttribute("processActionException", PortletSession.APPLICATION_SCOPE);
		return e;
	}

	/**
	 * Only this overload sets the action parameter; multipart uploads go through the other
	 * overload with no action parameter at all.
	 */
	private Object act(String action, String... params) throws Exception {
		MockActionRequest request = new MockActionRequest();
		request.setParameter("action", action);
		return act(request, params);
	}

	/**
	 * Reads the bean from the session on every call instead of keeping a reference, so it sees
	 * whatever bean the session holds at that moment.
	 */
	private ContactsBean contactsBean() {
		Object bean = session.getAttribute("contactsBean", PortletSession.APPLICATION_SCOPE);
		if (bean == null) {
			bean = new ContactsBean();
			session.setAttribute("contactsBean", bean, PortletSession.APPLICATION_SCOPE);
		}
		return (ContactsBean) bean;
	}

	/** What a tab view does on each render. */
	private void render(WindowState state) throws Exception {
		// A new PrefsHandler and PrefsBean on each render, so the window state of that render
		// picks the page size.
		MockRenderRequest request = new MockRenderRequest(PortletMode.VIEW, state);
		request.setPreferences(prefs);
		PrefsHandler prefsHandler = new PrefsHandler();
		prefsHandler.setRequest(request);
		prefsHandler.setPrefsBean(new PrefsBean());
		photosHandler.setContactsBean(contactsBean());
		photosHandler.setPrefsBean(prefsHandler.getPrefsBean());
		// Only while the contacts tab is shown is a ContactsHandler wired, so the contact list
		// changes only on renders made on that tab.
		if (pageHandler.isContactsPage()) {
			ContactsHandler contactsHandler = new ContactsHandler();
			contactsHandler.setPrefsBean(prefsHandler.getPrefsBean());
			contactsHandler.setAuthHandler(authHandler);
			contactsHandler.setContactsBean(contactsBean());
		}
		photosHandler.setPhotosBean(photosBean);
	}

	private void render() throws Exception {
		render(WindowState.NORMAL);
	}

	/**
	 * getAuthUrl makes the frob that authenticate then exchanges. Without it, authenticate fails
	 * with INVALID_FROB, as failedActionsLeaveTheirException shows.
	 */
	private void signIn() throws Exception {
		authHandler.getAuthUrl();
		assertNull(act("authenticate"));
	}

	/**
	 * Putting a quote and filename inside name turns the part into a file part. For example,
	 * part("photo1\"; filename=\"beach.png", "png") gives name="photo1"; filename="beach.png" with
	 * the body "png".
	 */
	private static String part(String name, String value) {
		return "--b0undary\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n" + value + "\r\n";
	}

	/**
	 * The body ends with the closing delimiter --b0undary--, which must match the boundary named
	 * in the content type.
	 */
	private static MockActionRequest multipart(String parts) {
		MockActionRequest request = new MockActionRequest();
		request.setContentType("multipart/form-data; boundary=b0undary");
		request.setContent((parts + "--b0undary--\r\n").getBytes(StandardCharsets.UTF_8));
		return request;
	}

	private List<String> titles() {
		List<String> titles = new ArrayList<String>();
		for (PhotosResponse.Photo p : photosBean.getPhotos()) {
			titles.add(p.getTitle());
		}
		return titles;
	}

	private List<String> contactNames() {
		List<String> names = new ArrayList<String>();
		for (ContactsResponse.Contact c : contactsBean().getContacts()) {
			names.add(c.getUserName());
		}
		return names;
	}

	@Test
	public void myTabPagesThroughTheProfileUsersPhotosOldestFirst() throws Exception {
		assertNull(act("set-user-name", "userNameInputText", "alice", "submit", "Set"));
		render();
		assertEquals(16, photosBean.getTotal());
		// Photos come oldest posted first.
		assertEquals("Harbour", titles().get(0));
		assertEquals("Castle", titles().get(1));
		act("next-page");
		render();
		assertEquals(2, photosBean.getPage());
		assertEquals(7, photosBean.getFirstPhotoNumber());
		assertEquals(12, photosBean.getLastPhotoNumber());
		// At 6 per page, 16 photos make pages 1-6, 7-12 and 13-16, so page 3 runs from 13 to 16
		// and has no next page.
		act("goto-page", "page", "3");
		render();
		assertEquals(13, photosBean.getFirstPhotoNumber());
		assertEquals(16, photosBean.getLastPhotoNumber());
		assertFalse(photosBean.isMorePages());
		act("previous-page");
		render();
		assertEquals(2, photosBean.getPage());
		assertTrue(photosBean.isMorePages());
	}

	@Test
	public void setUserNameAppliesOnlyWithSubmitAndGoesBackToTheTab() throws Exception {
		act("navigate-contacts");
		act("navigate-setUserName");
		assertTrue(pageHandler.isSetUserNamePage());
		// Without submit=Set the name is not saved and the page does not change.
		act("set-user-name", "userNameInputText", "bob");
		assertEquals("", prefs.getValue("userName", null));
		assertTrue(pageHandler.isSetUserNamePage());
		act("set-user-name", "userNameInputText", "bob", "submit", "Set");
		assertEquals("bob", prefs.getValue("userName", null));
		assertTrue(pageHandler.isContactsPage());
		act("navigate-add");
		// navigate-back returns to the tab shown before add, here contacts.
		act("navigate-back");
		assertTrue(pageHandler.isContactsPage());
	}

	@Test
	public void signedInContactsAreOwnFriendsAndFamilyAndOneCanBeChosen() throws Exception {
		signIn();
		assertTrue(authHandler.isAuthenticated());
		assertEquals("alice", prefs.getValue("userName", null));
		act("navigate-contacts");
		render();
		// Signed in, only contacts who are both friend and family are listed: carol, present in
		// contactsFollowTheProfileUser, is missing. The first one is selected, and its 4 photos
		// are loaded.
		assertEquals("[bob, dave]", contactNames().toString());
		assertEquals("bob", contactsBean().getSelectedContact().getUserName());
		assertEquals(contactsBean().getSelectedContact().getBuddyIconUrl(), contactsBean().getSelectedContactBuddyIconUrl());
		assertEquals(4, photosBean.getTotal());
		// In the test data dave's NSID is 10000004@N01, and he has no photos, so the total drops
		// to 0.
		act("select-contact", "selectedContact", "10000004@N01");
		render();
		assertEquals("dave", contactsBean().getSelectedContact().getUserName());
		assertEquals(0, photosBean.getTotal());
		// An NSID that is not in the list throws out of processAction and leaves no contact
		// selected.
		assertThrows(IllegalStateException.class, () -> act("select-contact", "selectedContact", "nobody"));
		assertNull(contactsBean().getSelectedContact());
	}

	@Test
	public void contactsFollowTheProfileUser() throws Exception {
		act("set-user-name", "userNameInputText", "alice", "submit", "Set");
		act("navigate-contacts");
		render();
		assertEquals("[bob, carol, dave]", contactNames().toString());
		// A new user name keeps the contacts tab, so the next render lists bob's contacts and
		// selects alice, the first of them.
		act("set-user-name", "userNameInputText", "bob", "submit", "Set");
		render();
		assertEquals("[alice]", contactNames().toString());
		assertEquals("alice", contactsBean().getSelectedContact().getUserName());
	}

	@Test
	public void clearUserSignsOutAndEmptiesTheUserName() throws Exception {
		signIn();
		render();
		assertNull(act("clear-user"));
		assertFalse(authHandler.isAuthenticated());
		assertEquals("", prefs.getValue("userName", null));
		render();
		assertFalse(photosBean.isLoaded());
	}

	@Test
	public void uploadsWithTitlesThenDeletesThem() throws Exception {
		signIn();
		// photo1 has its own title part. photo2 takes its title from the file name with the path
		// and extension dropped, giving IMG_01. photo3 has an empty file name and uploads nothing,
		// so two photos arrive.
		String parts = part("photo1\"; filename=\"beach.png", "png") + part("photo1_title", "Beach day")
				+ part("photo2\"; filename=\"/pics/IMG_01.jpg", "jpg") + part("photo3\"; filename=\"", "");
		act("navigate-add");
		File tmp = new File(System.getProperty("java.io.tmpdir"));
		// Counts temporary files starting with flickrportlet before the upload, so the check below
		// proves the upload removed its own.
		int temps = tmp.list((dir, name) -> name.startsWith("flickrportlet")).length;
		// Without a submit part nothing is uploaded, and the portlet still goes to the my tab with
		// the total left at 16.
		assertNull(act(multipart(parts)));
		assertTrue(pageHandler.isMyPage());
		render();
		assertEquals(16, photosBean.getTotal());
		assertNull(act(multipart(parts + part("submit", "Upload"))));
		assertEquals(temps, tmp.list((dir, name) -> name.startsWith("flickrportlet")).length);
		act("goto-page", "page", "3");
		render();
		// 16 + 2 = 18 photos. The two uploads are the newest, so oldest first they are photos 17
		// and 18, which are indices 4 and 5 of page 3.
		assertEquals(18, photosBean.getTotal());
		assertEquals("[Beach day, IMG_01]", titles().subList(4, 6).toString());
		for (PhotosResponse.Photo p : photosBean.getPhotos().subList(4, 6)) {
			assertNull(act("delete", "id", p.getId()));
		}
		render();
		assertEquals(16, photosBean.getTotal());
	}

	@Test
	public void searchTabHasNoPhotos() throws Exception {
		act("set-user-name", "userNameInputText", "alice", "submit", "Set");
		act("navigate-search");
		assertTrue(pageHandler.isSearchPage());
		// The search tab loads no photos; its render throws IllegalStateException.
		assertThrows(IllegalStateException.class, () -> render());
	}

	@Test
	public void pageSizeFollowsTheWindowState() throws Exception {
		act("set-user-name", "userNameInputText", "alice", "submit", "Set");
		render();
		act("next-page");
		render();
		assertEquals(2, photosBean.getPage());
		// Maximizing switches to 12 per page and goes back to page 1; the NORMAL render after it
		// uses 6 again.
		render(new WindowState("maximized"));
		assertEquals(12, photosBean.getPerPage());
		assertEquals(1, photosBean.getPage());
		render();
		assertEquals(6, photosBean.getPerPage());
	}

	@Test
	public void failedActionsLeaveTheirException() throws Exception {
		// An unknown action leaves a PortletException.
		assertTrue(act("unknown") instanceof PortletException);
		Object e = act("authenticate");
		assertEquals(FlickrResponse.ErrorCode.INVALID_FROB, ((FlickrResponseException) e).getErrorCode());
		assertFalse(authHandler.isAuthenticated());
		act("set-user-name", "userNameInputText", "nobody", "submit", "Set");
		// set-user-name stores "nobody" without a lookup; only the render looks the name up, and
		// that failure is thrown, not left in the session.
		FlickrResponseException fre = assertThrows(FlickrResponseException.class, () -> render());
		assertEquals(FlickrResponse.ErrorCode.USER_NOT_FOUND, fre.getErrorCode());
		signIn();
		// 17 is not among alice's photos. This failure keeps the sign-in, unlike an invalid token.
		e = act("delete", "id", "17");
		assertEquals(FlickrResponse.ErrorCode.PHOTO_NOT_FOUND, ((FlickrResponseException) e).getErrorCode());
		assertTrue(authHandler.isAuthenticated());
	}

	@Test
	public void anInvalidTokenIsDropped() throws Exception {
		signIn();
		// Swaps in a token the store never issued, through reflection, as if the service had
		// revoked it.
		Field token = AuthHandler.class.getDeclaredField("token");
		token.setAccessible(true);
		token.set(authHandler, new AuthResponse.Token("revoked"));
		Object e = act("delete", "id", "1");
		assertEquals(FlickrResponse.ErrorCode.INVALID_AUTH_TOKEN, ((FlickrResponseException) e).getErrorCode());
		assertFalse(authHandler.isAuthenticated());
	}

	@Test
	public void viewIncludesTheCurrentPageAndHelpModeTheHelp() throws Exception {
		// The VIEW render includes the JSP of the current page, my.jsp at the start, and the HELP
		// render includes /help.jsp.
		MockPortletConfig config = new MockPortletConfig();
		config.setResourceBundle(Locale.ENGLISH, ResourceBundle.getBundle("FlickrPortlet"));
		portlet.init(config);
		MockRenderRequest request = new MockRenderRequest(PortletMode.VIEW);
		MockRenderResponse response = new MockRenderResponse();
		portlet.render(request, response);
		assertEquals("/WEB-INF/jsp/my.jsp", response.getIncludedUrl());
		request = new MockRenderRequest(PortletMode.HELP);
		response = new MockRenderResponse();
		portlet.render(request, response);
		assertEquals("/help.jsp", response.getIncludedUrl());
	}
}
