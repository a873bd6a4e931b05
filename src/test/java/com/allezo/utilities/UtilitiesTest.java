/*
 * Checks UtilityClass's screen classing, its caching and its random range, MyPreferences' two
 * separate ad counters, and MyAnanlytics' events. Fake screens come from Robolectric qualifiers,
 * and events are read from the FlurryAgent log lines.
 */
package com.allezo.utilities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.allezo.utilities.UtilityClass.DEVICE_SIZE;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
	@After
	public void forgetScreenSize() {
		UtilityClass.deviceSize = null;
	}

	@Test
	public void screenDiagonalGivesSizeClassComputedOnce() {
		// At mdpi, 160 pixels make an inch: 8 by 6 inches is a 10 inch diagonal, 4 by 3 a 5 inch
		// one; the others are 7.03, 4.06 and 3.92 inches.
		String[] screens = {"w1280dp-h960dp", "w896dp-h680dp", "w640dp-h480dp", "w520dp-h390dp",
				"w500dp-h380dp"};
		// One screen per class in ordinal order, from the 10 inch screen down to the 3.92 inch
		// one.
		for (DEVICE_SIZE size : DEVICE_SIZE.values()) {
			// Clearing the cache makes each pass measure again.
			UtilityClass.deviceSize = null;
			RuntimeEnvironment.setQualifiers(screens[size.ordinal()] + "-mdpi");
			assertEquals(size, UtilityClass.getInstance().getScreenresolution(activity()));
		}
		// Without a reset, the DEVICE_3 cached by the last pass wins even on the 10 inch screen.
		RuntimeEnvironment.setQualifiers("w1280dp-h960dp-mdpi");
		assertEquals(DEVICE_SIZE.DEVICE_3, UtilityClass.getInstance().getScreenresolution(activity()));
	}

	@Test
	public void randomNumbersCoverBothEnds() {
		Set<Integer> seen = new HashSet<Integer>();
		for (int i = 0; i < 200; i++) {
			// With 200 draws from 2 to 4, the chance of missing one value is at most 3 ×
			// (2/3)^200.
			seen.add(UtilityClass.getInstance().getRandomNos(2, 4));
		}
		// Both ends are inclusive, and nothing outside them appears.
		assertEquals(new HashSet<Integer>(java.util.Arrays.asList(2, 3, 4)), seen);
	}

	@Test
	public void adCountersAreSetReadAndResetApart() {
		Context context = RuntimeEnvironment.getApplication();
		MyPreferences prefs = MyPreferences.getInstance();
		// Counters never set read as 0.
		assertEquals(0, prefs.getFullAdCounter(context));
		assertEquals(0, prefs.getVideoAdCounter(context));
		prefs.setFullAdCounter(3, context);
		prefs.setVideoAdCounter(7, context);
		assertEquals(3, prefs.getFullAdCounter(context));
		assertEquals(7, prefs.getVideoAdCounter(context));
		prefs.removeFullAdCounter(context);
		assertEquals(0, prefs.getFullAdCounter(context));
		// Removing the full-screen counter leaves the video one untouched.
		assertEquals(7, prefs.getVideoAdCounter(context));
		prefs.removeVideoAdCounter(context);
		assertEquals(0, prefs.getVideoAdCounter(context));
	}

	@Test
	public void analyticsEventsReachFlurry() {
		// Session start, end and the ad click events are checked where the screens make them.
		MyAnanlytics.getInstance().logEvent("Shared");
		// get(0) relies on this being the first FlurryAgent line logged in this test.
		assertEquals("event: Shared", ShadowLog.getLogsForTag("FlurryAgent").get(0).msg);
	}

	private static Activity activity() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}
}
