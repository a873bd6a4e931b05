/*
 * Resolves the launcher activity from this package's launch intent and builds it through
 * Robolectric, so every test starts wherever the manifest points. The start test then walks the
 * window's view tree and prints each visible text.
 */
package com.allezo.sms;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part: starts the launcher activity that the manifest names, as a device would, and
 * prints the texts on its screen. Run it with: mvn -B -ntp test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	static Activity launch() throws ClassNotFoundException {
		android.content.Context context = RuntimeEnvironment.getApplication();
		Intent launchIntent = context.getPackageManager()
				.getLaunchIntentForPackage(context.getPackageName());
		// The component's class is loaded by name, and asSubclass throws ClassCastException if it
		// is not an Activity.
		Class<? extends Activity> cls = Class.forName(launchIntent.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup runs the lifecycle through resume, so the layout exists when the activity is
		// returned.
		return Robolectric.buildActivity(cls, launchIntent).setup().get();
	}

	@Test
	public void start() throws Exception {
		Activity activity = launch();
		System.out.println("Started " + activity.getClass().getSimpleName() + ":");
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		// isShown also checks ancestors, so texts inside hidden groups are skipped. Buttons are
		// TextViews, so their labels print too.
		if (view instanceof TextView && view.isShown()) {
			System.out.println("  [" + ((TextView) view).getText() + "]");
		}
		if (view instanceof ViewGroup) {
			// Depth-first, in child order, so output follows layout order.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
