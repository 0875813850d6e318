/*
 * Drives sharing from a BMI result and from a quiz result through the share screen. Each test
 * checks three things: what reaches the static Facebook.posts list, the access token saved in the
 * facebook-credentials preferences, and which screen is on top afterwards. Each test builds its
 * own AppDriver from the launcher.
 */
package com.bradanex.findrisk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.bradanex.findrisk.bmi.BMI_result;
import com.bradanex.quizer.ResultActivity;
import com.facebook.android.Facebook;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void noPostsYet() {
		// posts is static and outlives a single test, so emptying it lets every test count posts
		// from zero.
		Facebook.posts.clear();
	}

	/**
	 * 70 kg at 175 cm ends on the BMI result screen, the starting point of the first and last
	 * tests.
	 */
	private AppDriver bmiResult() {
		AppDriver app = new AppDriver();
		app.tap(context.getString(R.string.btnBMI));
		app.type("etWeight", "70");
		app.type("etHeight", "175");
		app.tap(context.getString(R.string.BMI_calculate));
		return app;
	}

	private String savedToken() {
		return context.getSharedPreferences("facebook-credentials", Context.MODE_PRIVATE).getString("access_token", null);
	}

	/** Opens the share screen, taps share and returns the text that the screen showed. */
	private String share(AppDriver app) {
		// The result screen and the share screen label their buttons with the same string, so the
		// first tap opens the share screen and the second tap posts from it.
		app.tap(context.getString(R.string.btnShare));
		assertTrue(app.top() instanceof ShareOnFacebook);
		String shown = app.text(R.id.tvShareMessage);
		app.tap(context.getString(R.string.btnShare));
		return shown;
	}

	@Test
	public void aPhotoShareSignsInOnce_postsThePhotoWithItsCaption_andCloses() {
		AppDriver app = bmiResult();
		// No token is saved before the first share, so that share has to sign in.
		assertNull(savedToken());
		String shown = share(app);

		assertEquals(1, Facebook.posts.size());
		Bundle post = Facebook.posts.get(0);
		assertEquals(shown, post.getString("message"));
		assertTrue(post.getInt("pictureSize") > 0);
		// After a post the share screen shows the success toast and closes, leaving the BMI result
		// on top.
		assertEquals(context.getString(R.string.fbSuccessfullPost), ShadowToast.getTextOfLatestToast());
		assertTrue(app.top() instanceof BMI_result);
		String token = savedToken();
		assertNotNull(token);

		// A second share adds a post while the saved token stays the same as after the first.
		share(app);
		assertEquals(2, Facebook.posts.size());
		assertEquals(token, savedToken());
	}

	@Test
	public void aTextShareIsPostedToTheFeed() {
		AppDriver app = new AppDriver();
		// Taps the Water quiz on the main menu, starts it and answers its three questions by their
		// shown texts.
		app.tap("Water");
		app.tap(context.getString(R.string.btnStart));
		app.tap("8 or more");
		app.tap("None");
		app.tap("Yes");
		String shown = share(app);

		assertEquals("I drink enough water.\n[ " + context.getString(R.string.shareWeb) + " ]", shown);
		assertEquals(1, Facebook.posts.size());
		assertEquals(shown, Facebook.posts.get(0).getString("message"));
		// A quiz result shares text only, so the post has no pictureSize key.
		assertFalse(Facebook.posts.get(0).containsKey("pictureSize"));
		assertTrue(app.top() instanceof ResultActivity);
	}

	@Test
	public void cancelClosesWithoutPosting() {
		AppDriver app = bmiResult();
		app.tap(context.getString(R.string.btnShare));
		// Cancel closes the share screen without a post and without saving a token.
		app.tap(context.getString(android.R.string.cancel));
		assertTrue(app.top() instanceof BMI_result);
		assertTrue(Facebook.posts.isEmpty());
		assertNull(savedToken());
	}
}
