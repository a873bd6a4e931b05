package com.allezo.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;

import com.mopub.mobileads.MoPubView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	@Test
	public void launcherOpensSplashWithStartAndBanner() throws Exception {
		Activity activity = StartApp.launch();
		assertTrue(activity instanceof I_spalshActivity);
		assertEquals("Start", ((Button) activity.findViewById(R.id.button1)).getText().toString());
		assertTrue(activity.findViewById(R.id.linearLayout) instanceof MoPubView);
	}
}
