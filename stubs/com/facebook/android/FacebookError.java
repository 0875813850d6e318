package com.facebook.android;

/**
 * Stand-in for the Facebook SDK's error of a request or a sign-in.
 */
public class FacebookError extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public FacebookError(String message) {
		super(message);
	}
}
