/*
 * Starts the app's launcher activity and checks the splash: a full-screen window, the Start
 * button, a banner sized per screen class, session and preload log lines, the back-key exit
 * dialog, and the ad callbacks that end the process. Exits are seen by trapping System.exit
 * through a SecurityManager, and ad and analytics calls by matching ShadowLog lines. logged and
 * count are package-visible so SendMessagesTest can reuse them.
 */
package com.allezo.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.Button;

import com.allezo.utilities.UtilityClass;
import com.allezo.utilities.UtilityClass.DEVICE_SIZE;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	/**
	 * backDialog looks up the exit fragment using this message text as its tag.
	 */
	private static final String EXIT_TAG = "Do you really want to exit ?";

	@After
	public void forgetScreenSize() {
		UtilityClass.deviceSize = null;
	}

	@Test
	public void launcherOpensSplashWithStartAndBanner() throws Exception {
		Activity activity = StartApp.launch();
		assertTrue(activity instanceof I_spalshActivity);
		assertTrue((activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals("Start", ((Button) activity.findViewById(R.id.button1)).getText().toString());
		assertTrue(activity.findViewById(R.id.linearLayout) instanceof MoPubView);
		assertTrue(logged("FlurryAgent", "session started: " + I_spalshActivity.ANALYTICS_ID));
		assertTrue(logged("MoPub", "interstitial load: " + I_spalshActivity.PHONE_FULL_SCREEN));
	}

	@Test
	public void bannerIsSizedByScreenClass() throws Exception {
		// These are dp heights indexed by DEVICE_SIZE ordinal. For example, ordinal 4 expects 50
		// dp times density in pixels.
		int[] heights = {90, 90, 250, 250, 50};
		for (DEVICE_SIZE size : DEVICE_SIZE.values()) {
			// Presetting the cached class makes the splash use it instead of measuring the screen.
			UtilityClass.deviceSize = size;
			Activity activity = StartApp.launch();
			float density = activity.getResources().getDisplayMetrics().density;
			assertEquals(size.name(), (int) (heights[size.ordinal()] * density),
					activity.findViewById(R.id.linearLayout).getLayoutParams().height);
		}
	}

	@Test
	public void startOpensMessages() throws Exception {
		Activity activity = StartApp.launch();
		activity.findViewById(R.id.button1).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SendMessages.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void backThenNoKeepsTheSplash() throws Exception {
		Activity activity = StartApp.launch();
		AlertDialog dialog = backDialog(activity);
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling lets the dismissal reach the dialog before isShowing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void backThenYesEndsTheApp() throws Exception {
		Activity activity = StartApp.launch();
		AlertDialog dialog = backDialog(activity);
		// The looper idles inside the trap, so deferred exit work is caught too.
		assertEquals(1, exitStatus(() -> {
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}));
		assertTrue(logged("FlurryAgent", "session ended"));
		assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		// ShadowProcess records killProcess instead of killing the test JVM.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void adCallbacksLogClicksAndEndTheApp() throws Exception {
		I_spalshActivity activity = (I_spalshActivity) StartApp.launch();
		// Built directly only to be passed to the callbacks.
		MoPubInterstitial ad = new MoPubInterstitial(activity, I_spalshActivity.PHONE_FULL_SCREEN);
		MoPubView banner = (MoPubView) activity.findViewById(R.id.linearLayout);
		activity.onBannerClicked(banner);
		assertTrue(logged("FlurryAgent", "event: Banner Clicked :" + banner));
		// A banner click only logs and starts nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());

		assertEquals(1, exitStatus(() -> activity.onInterstitialClicked(ad)));
		// The event text joins a fixed label with the ad's toString.
		assertTrue(logged("FlurryAgent", "event: Interstial Clicked :" + ad));
		assertEquals(1, exitStatus(() -> activity.onInterstitialDismissed(ad)));
	}

	@Test
	public void failedPreloadKeepsTheSplashUntilExitIsChosen() throws Exception {
		I_spalshActivity activity = (I_spalshActivity) StartApp.launch();
		MoPubInterstitial ad = new MoPubInterstitial(activity, I_spalshActivity.PHONE_FULL_SCREEN);
		// A failed preload alone does not exit (-1).
		assertEquals(-1, exitStatus(() -> activity.onInterstitialFailed(ad, null)));
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
		// Once exit is chosen and no ad is ready, the app exits at once, and a later failure then
		// exits as well.
		assertEquals(1, exitStatus(activity::showOrLoadInterstital));
		assertEquals(1, exitStatus(() -> activity.onInterstitialFailed(ad, null)));
	}

	private static AlertDialog backDialog(Activity activity) {
		// Fragment transactions commit asynchronously, so the looper must idle before the lookup.
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getFragmentManager()
				.findFragmentByTag(EXIT_TAG)).getDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	static boolean logged(String tag, String message) {
		return count(tag, message) > 0;
	}

	static long count(String tag, String message) {
		// ShadowLog holds every line logged in this test, and messages must match exactly.
		return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.equals(message)).count();
	}

	/** Runs the action with System.exit trapped, and returns the status it asked for (-1: none). */
	private static int exitStatus(Runnable action) {
		// Kept in an array so the anonymous manager can write it. It stays -1 when no exit was
		// asked for.
		final int[] status = {-1};
		SecurityManager previous = System.getSecurityManager();
		// checkPermission allows everything else. checkExit records the code and throws so the JVM
		// keeps running.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int code) {
				status[0] = code;
				throw new SecurityException("exit " + code);
			}
		});
		try {
			action.run();
		} catch (SecurityException expected) {
		} finally {
			// Restores the earlier manager even when the action throws.
			System.setSecurityManager(previous);
		}
		return status[0];
	}
}
