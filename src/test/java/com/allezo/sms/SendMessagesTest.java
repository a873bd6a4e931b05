/*
 * Drives the message screen through Robolectric, reaching it as a user would through the splash's
 * Start button. Checks the shown index, wrap-around paging, swipes, favorites in the FAV
 * preferences, share intents, banner height and how often full-screen loads happen. The index is
 * read back from the one-based messageCount label. Ad and analytics calls are seen only as the log
 * lines MoPubView, MoPubInterstitial and FlurryAgent write, counted with SplashTest's helpers.
 */
package com.allezo.sms;

import static com.allezo.sms.SplashTest.count;
import static com.allezo.sms.SplashTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.allezo.utilities.UtilityClass;
import com.allezo.utilities.UtilityClass.DEVICE_SIZE;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SendMessagesTest {
	private SendMessages activity;
	private String[] messages;

	@Before
	public void open() throws Exception {
		activity = openFromSplash();
		messages = activity.getResources().getStringArray(R.array.messages);
	}

	@After
	public void forgetScreenSize() {
		// deviceSize is static and cached, so a value left behind would force its screen class
		// onto later tests.
		UtilityClass.deviceSize = null;
	}

	@Test
	public void showsSavedMessageAndKeepsItOnReopen() throws Exception {
		int index = shown();
		assertEquals(messages[index], text(R.id.textView1));
		activity.findViewById(R.id.next).performClick();
		settle();
		activity = openFromSplash();
		assertEquals((index + 1) % messages.length, shown());
		assertEquals(messages[shown()], text(R.id.textView1));
	}

	@Test
	public void nextAndPreviousWrapAroundWhenTheSlideEnds() {
		while (shown() != messages.length - 1) {
			activity.findViewById(R.id.next).performClick();
			settle();
		}
		// The page change only finishes when the main looper runs, so right after the click the
		// last index is still shown.
		activity.findViewById(R.id.next).performClick();
		assertEquals(messages.length - 1, shown());
		settle();
		assertEquals(0, shown());
		assertEquals(messages[0], text(R.id.textView1));
		// Previous on index 0 wraps back to the last message.
		activity.findViewById(R.id.previous).performClick();
		settle();
		assertEquals(messages.length - 1, shown());
	}

	@Test
	public void swipesLeftAndRightPageOtherGesturesDoNothing() {
		int index = shown();
		// Moving right to left over 240 px advances one message, and moving left to right goes
		// back.
		swipe(280, 200, 40, 200);
		assertEquals((index + 1) % messages.length, shown());
		swipe(40, 200, 280, 200);
		assertEquals(index, shown());
		// Vertical swipes of 250 px, up and down, must leave the index alone.
		swipe(160, 80, 160, 330);
		swipe(160, 330, 160, 80);
		long t = SystemClock.uptimeMillis();
		// Two taps 100 ms apart make a double tap, which also must not page.
		for (long at : new long[] {t, t + 100}) {
			activity.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 160, 200, 0));
			activity.dispatchTouchEvent(MotionEvent.obtain(at, at + 20, MotionEvent.ACTION_UP, 160, 200, 0));
		}
		settle();
		assertEquals(index, shown());
	}

	@Test
	public void favoriteTogglesPrefsToastAndButton() {
		int index = shown();
		activity.findViewById(R.id.favorite).performClick();
		// The key is the index as text, and a favorite is stored as 1.
		assertEquals(1, favorites().getInt(index + "", 0));
		assertEquals("Added to favorites ", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable._favorites, favoriteButton());
		activity.findViewById(R.id.next).performClick();
		settle();
		assertEquals(R.drawable.favorites, favoriteButton());
		activity.findViewById(R.id.previous).performClick();
		settle();
		assertEquals(R.drawable._favorites, favoriteButton());
		activity.findViewById(R.id.favorite).performClick();
		// A default of 1 proves removal writes 0 and does not delete the key.
		assertEquals(0, favorites().getInt(index + "", 1));
		assertEquals("Removed from favorites ", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.favorites, favoriteButton());
	}

	@Test
	public void smsOpensComposerWithShownMessage() {
		activity.findViewById(R.id.message).performClick();
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		// The composer is opened by ACTION_VIEW on "sms:", with the text in the sms_body extra.
		assertEquals("sms:", sms.getDataString());
		assertEquals(messages[shown()], sms.getStringExtra("sms_body"));
	}

	@Test
	public void whatsAppGetsShownMessageOnlyWhenInstalled() {
		// The test package manager has no com.whatsapp at first, so only a toast appears and
		// nothing starts.
		activity.findViewById(R.id.WhatsAppShare).performClick();
		assertEquals("Please install WhatsApp, to use this feature", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		PackageInfo whatsApp = new PackageInfo();
		whatsApp.packageName = "com.whatsapp";
		shadowOf(activity.getPackageManager()).installPackage(whatsApp);
		activity.findViewById(R.id.WhatsAppShare).performClick();
		Intent send = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.whatsapp", send.getPackage());
		assertEquals("text/plain", send.getType());
		assertEquals(messages[shown()], send.getStringExtra(Intent.EXTRA_TEXT));
		// Exactly one activity is started by the second click.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void bannerSizedByScreenClassReloadsOnClicks() throws Exception {
		MoPubView banner = (MoPubView) activity.findViewById(R.id.linearLayout);
		float density = activity.getResources().getDisplayMetrics().density;
		// Height is set in dp and converted by density. With no class forced, the test screen
		// gives 50 dp.
		assertEquals((int) (50 * density), banner.getLayoutParams().height);
		long loads = count("MoPub", "banner load: " + I_spalshActivity.PHONE_BANNER);
		// A banner click and an interstitial click each reload the banner, which gives the two
		// extra loads.
		activity.onBannerClicked(banner);
		assertTrue(logged("FlurryAgent", "event: Banner Clicked :" + banner));
		activity.onInterstitialClicked(null);
		assertEquals(loads + 2, count("MoPub", "banner load: " + I_spalshActivity.PHONE_BANNER));

		// Forcing DEVICE_7 before opening gives the 90 dp tab banner with its own unit id.
		UtilityClass.deviceSize = DEVICE_SIZE.DEVICE_7;
		activity = openFromSplash();
		assertEquals((int) (90 * density),
				activity.findViewById(R.id.linearLayout).getLayoutParams().height);
		assertTrue(logged("MoPub", "banner load: " + I_spalshActivity.TAB_BANNER));
	}

	@Test
	public void fullScreenAdTriedEveryFifthChangeAndOnFavorite() {
		String load = "interstitial load: " + I_spalshActivity.PHONE_FULL_SCREEN;
		long loads = count("MoPub", load);
		// Four changes log no full-screen load, and the fifth, a Previous, does. Changes count in
		// both directions.
		for (int i = 0; i < 4; i++) {
			activity.findViewById(R.id.next).performClick();
			settle();
		}
		assertEquals(loads, count("MoPub", load));
		activity.findViewById(R.id.previous).performClick();
		settle();
		assertEquals(loads + 1, count("MoPub", load));
		activity.findViewById(R.id.favorite).performClick();
		assertEquals(loads + 2, count("MoPub", load));
		// A shown interstitial also starts the next load.
		activity.onInterstitialShown(new MoPubInterstitial(activity, "shown"));
		assertEquals(loads + 3, count("MoPub", load));
	}

	/** Starts the splash from the launcher and presses Start, as a user does. */
	private static SendMessages openFromSplash() throws Exception {
		Activity splash = StartApp.launch();
		splash.findViewById(R.id.button1).performClick();
		// The intent is taken from the splash so any extras it adds reach SendMessages.
		Intent intent = shadowOf(splash).getNextStartedActivity();
		return Robolectric.buildActivity(SendMessages.class, intent).setup().get();
	}

	/**
	 * Sends down, a move to the midpoint, and up 40 ms after the down, then lets the page settle.
	 */
	private void swipe(float fromX, float fromY, float toX, float toY) {
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE,
				(fromX + toX) / 2, (fromY + toY) / 2, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, toY, 0));
		settle();
	}

	private static void settle() {
		// Runs every main-looper task due within one second of test clock, which paging needs
		// before the label changes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private int shown() {
		// The label is one-based, so "3" gives index 2.
		return Integer.parseInt(text(R.id.messageCount)) - 1;
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private android.content.SharedPreferences favorites() {
		return activity.getSharedPreferences("FAV", Context.MODE_PRIVATE);
	}

	private int favoriteButton() {
		// Compares the resource id the background was inflated from, not the image.
		return shadowOf(activity.findViewById(R.id.favorite).getBackground()).getCreatedFromResId();
	}
}
