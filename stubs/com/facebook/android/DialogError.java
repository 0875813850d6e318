package com.facebook.android;

/**
 * Stand-in for the Facebook SDK's error of the sign-in dialog.
 */
public class DialogError extends Throwable {
	private static final long serialVersionUID = 1L;
}
