/* Stand-in for the Flickr service, which cannot be had here (see README): the store that the stand-in's
 * services work on, in process, loaded once from the plain data file quickr-data.txt. */
package org.torravo.quickr;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.torravo.quickr.ContactsResponse.Contact;
import org.torravo.quickr.FlickrResponse.ErrorCode;
import org.torravo.quickr.PhotosResponse.Photo;

/**
 * Keeps users, contacts, photos, frobs and tokens in memory, loaded once per process, so uploads
 * and deletes last only until the process ends, unlike the Flickr service; every stub service
 * class works on this one INSTANCE.
 */
final class Store {

	/** Lets a data: URL be a java.net.URL; the page that shows it reads it, nothing here. */
	private static final URLStreamHandler DATA = new URLStreamHandler() {
		protected URLConnection openConnection(URL url) throws IOException {
			throw new IOException("not opened here: " + url.getProtocol());
		}
	};

	static final Store INSTANCE = load("/quickr-data.txt");

	private final Map<String, PersonResponse> users = new LinkedHashMap<String, PersonResponse>();

	private final Map<String, List<Contact>> contacts = new HashMap<String, List<Contact>>();

	private final List<Photo> photos = new ArrayList<Photo>();

	private final Set<FrobResponse> frobs = new HashSet<FrobResponse>();

	/** token text to its owner's NSID */
	private final Map<String, String> tokens = new HashMap<String, String>();

	private String approver;

	private String authPage;

	private int lastId;

	/**
	 * One record a line, fields split by |: user|NSID|user name|buddy icon URL,
	 * contact|NSID|contact's NSID|friend|family, photo|id|owner's NSID|title|yyyy-MM-dd,
	 * approver|NSID (the account that approves every sign-in), authpage|URL.
	 */
	private static Store load(String resource) {
		Store s = new Store();
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				Store.class.getResourceAsStream(resource), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				String[] f = line.split("\\|");
				if (f[0].equals("user")) {
					s.users.put(f[1], new PersonResponse(f[1], f[2], new URL(null, f[3], DATA)));
				} else if (f[0].equals("contact")) {
					s.contactsOf(f[1]).add(new Contact(s.users.get(f[2]), Boolean.parseBoolean(f[3]), Boolean.parseBoolean(f[4])));
				} else if (f[0].equals("photo")) {
					String svg = "<svg xmlns='http://www.w3.org/2000/svg' width='160' height='120'><rect width='160' height='120' fill='lightsteelblue'/>"
							+ "<text x='8' y='64'>" + f[3] + "</text></svg>";
					s.photos.add(new Photo(f[1], f[2], f[3], day.parse(f[4]), dataUrl("image/svg+xml", svg.getBytes(StandardCharsets.UTF_8))));
					s.lastId = Math.max(s.lastId, Integer.parseInt(f[1]));
				} else if (f[0].equals("approver")) {
					s.approver = f[1];
				} else if (f[0].equals("authpage")) {
					s.authPage = f[1];
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot load " + resource, e);
		}
		return s;
	}

	private static String dataUrl(String type, byte[] bytes) {
		return "data:" + type + ";base64," + Base64.getEncoder().encodeToString(bytes);
	}

	private List<Contact> contactsOf(String nsId) {
		List<Contact> list = contacts.get(nsId);
		if (list == null) {
			list = new ArrayList<Contact>();
			contacts.put(nsId, list);
		}
		return list;
	}

	synchronized PersonResponse person(String nsId) throws FlickrResponseException {
		PersonResponse p = users.get(nsId);
		if (p == null) throw new FlickrResponseException(ErrorCode.USER_NOT_FOUND, "User not found: " + nsId);
		return p;
	}

	synchronized PersonResponse findByUserName(String userName) throws FlickrResponseException {
		for (PersonResponse p : users.values()) {
			if (p.getUserName().equals(userName)) return p;
		}
		throw new FlickrResponseException(ErrorCode.USER_NOT_FOUND, "User not found: " + userName);
	}

	synchronized FrobResponse newFrob() {
		FrobResponse frob = new FrobResponse(UUID.randomUUID().toString());
		frobs.add(frob);
		return frob;
	}

	URL authUrl(FrobResponse frob, Permissions permissions) throws QuickrException {
		try {
			return new URL(authPage + "?frob=" + frob.frob + "&perms=" + permissions.name().toLowerCase());
		} catch (MalformedURLException e) {
			throw new QuickrException("bad authpage in the data file", e);
		}
	}

	/** A frob gives one token, for the approving account. */
	synchronized AuthResponse token(FrobResponse frob) throws QuickrException {
		// Unlike Flickr, where a frob gives a token only after the user approves it on the auth
		// page, here any frob this store issued is exchanged at once, with no approval step.
		if (!frobs.remove(frob)) throw new FlickrResponseException(ErrorCode.INVALID_FROB, "Invalid frob");
		AuthResponse.Token token = new AuthResponse.Token(UUID.randomUUID().toString());
		tokens.put(token.token, approver);
		return new AuthResponse(token, person(approver));
	}

	/** The NSID of a token's owner; a token this store did not issue is invalid. */
	synchronized String owner(AuthResponse.Token token) throws FlickrResponseException {
		String nsId = token == null ? null : tokens.get(token.token);
		if (nsId == null) throw new FlickrResponseException(ErrorCode.INVALID_AUTH_TOKEN, "Invalid auth token");
		return nsId;
	}

	synchronized List<Contact> contacts(String nsId, boolean friendAndFamily) {
		List<Contact> list = new ArrayList<Contact>();
		for (Contact c : contacts.getOrDefault(nsId, Collections.<Contact>emptyList())) {
			if (!friendAndFamily || c.friend && c.family) list.add(c);
		}
		return list;
	}

	/** One page of a user's photos, by date posted: oldest first when asked, else newest first. */
	synchronized PhotosResponse search(PhotosSearchCriteria criteria) {
		List<Photo> own = new ArrayList<Photo>();
		for (Photo p : photos) {
			if (p.owner.equals(criteria.userId)) own.add(p);
		}
		Comparator<Photo> byDate = Comparator.comparing(p -> p.posted);
		Collections.sort(own, criteria.sort == PhotosSearchCriteria.Sort.DATE_POSTED_ASCENDING ? byDate : byDate.reversed());
		int perPage = criteria.perPage;
		int page = Math.max(1, criteria.page);
		int from = Math.min(own.size(), (page - 1) * perPage);
		List<Photo> cut = new ArrayList<Photo>(own.subList(from, Math.min(own.size(), from + perPage)));
		return new PhotosResponse(page, (own.size() + perPage - 1) / perPage, perPage, own.size(), cut);
	}

	synchronized void delete(AuthResponse.Token token, String id) throws FlickrResponseException {
		String owner = owner(token);
		if (!photos.removeIf(p -> p.getId().equals(id) && p.owner.equals(owner))) {
			throw new FlickrResponseException(ErrorCode.PHOTO_NOT_FOUND, "Photo not found among yours: " + id);
		}
	}

	/** A new photo of the token's owner, dated now, that keeps the file's bytes. */
	synchronized void upload(AuthResponse.Token token, File file, String title) throws QuickrException {
		String owner = owner(token);
		try {
			byte[] bytes = Files.readAllBytes(file.toPath());
			String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(bytes));
			photos.add(new Photo(String.valueOf(++lastId), owner, title, new Date(), dataUrl(type == null ? "application/octet-stream" : type, bytes)));
		} catch (IOException e) {
			throw new QuickrException("cannot read " + file, e);
		}
	}
}
