/*
 * Shows a message passed in the starting intent and, once the user confirms, posts it to the
 * user's Facebook wall, or uploads it as a photo caption when the intent also carries image bytes.
 * onCreate reads the extras and restores any saved access token. share either posts at once or
 * first runs the authorization dialog, whose listener saves the new credentials and then posts.
 * postToWall sends the request on a worker thread, reports the outcome through showToast, and
 * finishes the activity whatever the result.
 */
package com.bradanex.findrisk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;

public class ShareOnFacebook extends Activity {

	private static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
	private static final String KEY = "facebook-credentials"; 
	private static final String TOKEN = "access_token"; 
	private static final String EXPIRES = "expires_in";
	/**
	 * The single permission asked for when loginAndPostToWall opens the authorization dialog.
	 */
	private static final String[] PERMISSIONS = new String[] {"publish_stream"};
	/**
	 * Filled from the "photo" extra; when non-null, postToWall uploads a photo instead of making a
	 * feed post.
	 */
	byte[] imageBytes = null;

	/*
	 * save the authentication details in SharedPreferences
	 */

	public boolean saveCredentials(Facebook facebook) {
		// Kept in a private preference file under KEY so restoreCredentials can read the same two
		// values back on a later launch; commit writes synchronously and returns false if the
		// write fails.
		Editor editor = getApplicationContext().getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
		editor.putString(TOKEN, facebook.getAccessToken());
		editor.putLong(EXPIRES, facebook.getAccessExpires());
		return editor.commit();
	}

	/*
	 * get the authentication details from SharedPreferences
	 */

	public boolean restoreCredentials(Facebook facebook) {
		SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(KEY, Context.MODE_PRIVATE);
		// With nothing saved the token is null and the expiry 0, so the session is not valid and
		// share goes through the login dialog.
		facebook.setAccessToken(sharedPreferences.getString(TOKEN, null));
		facebook.setAccessExpires(sharedPreferences.getLong(EXPIRES, 0));
		return facebook.isSessionValid();
	}

	private Facebook facebook;
	private String messageToPost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before restoreCredentials because that call writes the saved token and expiry
		// into this object.
		facebook = new Facebook(APP_ID);
		// just logged in? same session? this is convenient..
		restoreCredentials(facebook);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.facebook_dialog);
		

		Intent i = getIntent();
		String facebookMessage = i.getStringExtra("facebookMessage");
		
		// Without the extra, imageBytes stays null and postToWall takes the feed-post branch.
		if(getIntent().hasExtra("photo")) {
			this.imageBytes = getIntent().getByteArrayExtra("photo");
		}
		
		TextView tvShareMessage = (TextView) findViewById(R.id.tvShareMessage);
		tvShareMessage.setText(facebookMessage);
		
		// Falls back to a fixed text when the intent had no message, so messageToPost is never
		// null after onCreate.
		messageToPost = facebookMessage != null ? facebookMessage : "Test wall post";
		

	}

	public void doNotShare(View button) {
		finish();
	}

	public void share(View button) {
		// A valid restored session skips the dialog and posts right away.
		if (!facebook.isSessionValid()) {
			loginAndPostToWall();
		} else {
			postToWall(messageToPost);
		}
	}

	public void loginAndPostToWall() {
		// FORCE_DIALOG_AUTH makes the SDK use its own login dialog, and the listener below
		// receives the outcome.
		facebook.authorize(this, PERMISSIONS, Facebook.FORCE_DIALOG_AUTH, new LoginDialogListener());
	}

	/**
	 * Success stores the token and goes on to post; an error or a cancel shows a toast and closes
	 * the activity, so nothing is posted.
	 */
	class LoginDialogListener implements DialogListener {
		public void onComplete(Bundle values) {
			saveCredentials(facebook);
			if (messageToPost != null){
				postToWall(messageToPost);
			}
		}

		public void onFacebookError(FacebookError error) {
			showToast(getString(R.string.fbAuthFailed));
			finish();
		}

		public void onError(DialogError error) {
			showToast(getString(R.string.fbAuthFailed));
			finish();
		}

		public void onCancel() {
			showToast(getString(R.string.fbAuthCancel));
			finish();
		}
	}

	public void postToWall(final String message){
		final Bundle parameters = new Bundle();
		parameters.putString("message", message);
		parameters.putString("description", getString(R.string.app_name));
		
		// The request is network I/O, which Android refuses on the main thread. The toasts go
		// back to it through showToast.
		new Thread(new Runnable() {
			public void run() {
				try {
					String response;
					// With image bytes the message becomes the photo caption and the request goes
					// out with no graph path, naming photos.upload in the "method" parameter;
					// otherwise the message is posted to the user's feed.
					if(imageBytes != null) {
						parameters.putString("caption", message);
						parameters.putString("method", "photos.upload");
						parameters.putByteArray("picture", imageBytes);
						response = facebook.request(null, parameters, "POST");
					} else {
						facebook.request("me");
						response = facebook.request("me/feed", parameters , "POST");
					}
					Log.d("Tests", "got response: " + response);
					// A null, empty or literal "false" response counts as nothing posted, and any
					// other body counts as success.
					if (response == null || response.equals("") || response.equals("false")){
						showToast(getString(R.string.fbBlankResponse));
					} else {
						showToast(getString(R.string.fbSuccessfullPost));
					}
					// The screen closes on both outcomes; the catch block does the same for any
					// exception from the request.
					finish();
				} catch (Exception e) {
					showToast(getString(R.string.fbFailedPost));
					e.printStackTrace();
					finish();
				}
			}
		}).start();
	}
	

	private void showToast(final String message){
		// Needed because postToWall calls this from its worker thread, and toasts must be shown on
		// the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
