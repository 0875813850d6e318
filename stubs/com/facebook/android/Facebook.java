package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Facebook SDK's Facebook class (not served on Maven Central). Sign-in succeeds at
 * once with a token and expiry that it makes; posts are kept in {@link #posts} and logged under
 * the tag "Facebook" instead of being sent.
 */
public class Facebook {
	public static final int FORCE_DIALOG_AUTH = -1;
	private static final long SESSION_SECONDS = 60L * 24 * 60 * 60;

	/**
	 * Every post that was sent, oldest first: its "id", "message" and, for a photo,
	 * "pictureSize".
	 */
	public static final List<Bundle> posts = new ArrayList<Bundle>();

	private final String appId;
	private String accessToken;
	private long accessExpires;

	public Facebook(String appId) {
		this.appId = appId;
	}

	public void authorize(Activity activity, String[] permissions, int activityCode,
			DialogListener listener) {
		accessToken = appId + "-" + UUID.randomUUID();
		accessExpires = System.currentTimeMillis() + SESSION_SECONDS * 1000;
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		values.putString("expires_in", String.valueOf(SESSION_SECONDS));
		listener.onComplete(values);
	}

	public boolean isSessionValid() {
		return accessToken != null && System.currentTimeMillis() < accessExpires;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	public String request(String graphPath) {
		return request(graphPath, new Bundle(), "GET");
	}

	/**
	 * Answers GET "me" with the signed-in user, and keeps a POST to "me/feed", or one with method
	 * photos.upload and a picture, as a new post. Throws FacebookError without a valid session or
	 * for any other request. A request is network I/O, which Android refuses on the main thread.
	 */
	public String request(String graphPath, Bundle parameters, String httpMethod) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			throw new NetworkOnMainThreadException();
		}
		if (!isSessionValid()) {
			throw new FacebookError("No valid session");
		}
		byte[] picture = parameters.getByteArray("picture");
		if ("GET".equals(httpMethod) && "me".equals(graphPath)) {
			return "{\"id\":\"" + Integer.toHexString(accessToken.hashCode()) + "\"}";
		}
		if ("POST".equals(httpMethod) && ("me/feed".equals(graphPath)
				|| ("photos.upload".equals(parameters.getString("method")) && picture != null))) {
			Bundle post = new Bundle();
			String id = String.valueOf(posts.size() + 1);
			post.putString("id", id);
			if (picture != null) {
				post.putString("message", parameters.getString("caption"));
				post.putInt("pictureSize", picture.length);
			} else {
				post.putString("message", parameters.getString("message"));
			}
			posts.add(post);
			Log.i("Facebook", "post " + post);
			return "{\"id\":\"" + id + "\"}";
		}
		throw new FacebookError("Unsupported request: " + httpMethod + " " + graphPath);
	}

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError error);

		void onError(DialogError error);

		void onCancel();
	}
}
