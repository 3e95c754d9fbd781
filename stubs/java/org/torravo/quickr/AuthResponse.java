/* Stand-in for the Flickr client library and the Flickr service, which cannot be had here (see README). */
package org.torravo.quickr;

public class AuthResponse {

	private final Token token;

	private final UserResponse user;

	AuthResponse(Token token, UserResponse user) {
		this.token = token;
		this.user = user;
	}

	public Token getAuthToken() {
		return token;
	}

	public UserResponse getAuthUser() {
		return user;
	}

	public static class Token {

		final String token;

		/** A caller may keep a token's text and make it again later. */
		public Token(String token) {
			this.token = token;
		}
	}
}
