/*
 * Lets the user browse a fixed list of message strings from resources, mark each one as a
 * favorite, and send the current one by SMS or share it to one messaging package. Swipes, seen
 * through GestureManager on every touch, and the next and previous buttons move the static index
 * MESSAGE_COUNTER with wrap-around and start a slide animation. The text, the counter label and
 * the favorite icon change only when that animation ends. Every fifth such refresh and every
 * favorite toggle try to show a full-screen ad, and load one instead if none is ready. Favorites
 * are kept in the "FAV" preferences, keyed by message index.
 */
package com.allezo.sms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allezo.utilities.MyAnanlytics;
import com.allezo.utilities.UtilityClass;
import com.allezo.utilities.UtilityClass.DEVICE_SIZE;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

public class SendMessages extends Activity implements
		GestureManager.SimpleGestureListener, MoPubView.BannerAdListener,
		MoPubInterstitial.InterstitialAdListener {
	private static final String LOG_TAG = "I_SMS";
	private static final String PREFS_NAME = "FAV";
	/**
	 * Static, so it outlives this activity within the process, and the list reopens on the last
	 * message viewed; the swipe handlers keep it in the range 0 to length-1.
	 */
	private static int MESSAGE_COUNTER = 0;
	private TextView textViewMessageBox;
	private TextView textMessageCount;
	private String[] arrayMessages;
	private GestureManager detector;
	private MoPubView bannerAdView;
	/**
	 * Reassigned to the "FAV" store on every favorite read and write.
	 */
	SharedPreferences prefFav;
	private Button buttonFav;
	Animation slideLeft;
	Animation slideRight;
	private MoPubInterstitial mInterstitial;
	private Button buttonWhatsApp;
	private Button buttonMessage;
	private Button buttonNext;
	private Button buttonPrevious;
	/**
	 * Counts refreshes toward the every-fifth ad; onCreate resets it so each new screen starts
	 * from zero.
	 */
	private static int count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.send_messages);
		// The array needs at least one entry, or the indexing below throws.
		arrayMessages = getResources().getStringArray(R.array.messages);
		textViewMessageBox = (TextView) findViewById(R.id.textView1);
		textViewMessageBox.setText(arrayMessages[MESSAGE_COUNTER]);
		textMessageCount = (TextView) findViewById(R.id.messageCount);
		// The label is 1-based, so index 0 shows "1".
		textMessageCount.setText(MESSAGE_COUNTER + 1 + "");
		textViewMessageBox.setMovementMethod(ScrollingMovementMethod.getInstance());
		buttonWhatsApp = (Button) findViewById(R.id.WhatsAppShare);
		buttonWhatsApp.setBackgroundResource(R.drawable.message_facebook_style);

		buttonMessage = (Button) findViewById(R.id.message);
		buttonMessage.setBackgroundResource(R.drawable.message_message_style);

		buttonNext = (Button) findViewById(R.id.next);
		buttonNext.setBackgroundResource(R.drawable.next_style);

		buttonPrevious = (Button) findViewById(R.id.previous);
		buttonPrevious.setBackgroundResource(R.drawable.pre);

		// Built before any touch can reach dispatchTouchEvent, which uses it for every event.
		detector = new GestureManager(this, this);
		buttonFav = (Button) findViewById(R.id.favorite);
		initalizeBannerAds();
		initializeInterstitial();
		slideLeft = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.slide_left);
		slideRight = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.slide_right);
		// refreshMessage runs on animation end, so the old text slides out before the new text
		// appears.
		slideLeft.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				refreshMessage();
			}
		});

		slideRight.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				refreshMessage();
			}
		});
		// Sets the favorite icon for whatever index MESSAGE_COUNTER already holds when the screen
		// opens.
		checkFav();
		count = 0;
	}

	/**
	 * Unlike the splash screen there is no medium size here: DEVICE_10 and DEVICE_7 get the 90 dp
	 * tablet banner and every other class the 50 dp phone banner. Auto-refresh is also turned on.
	 */
	void initalizeBannerAds() {
		bannerAdView = (MoPubView) findViewById(R.id.linearLayout);
		RelativeLayout.LayoutParams adParams;

		// Assign a size and ad unit ID to bannerView
		if (UtilityClass.getInstance().getScreenresolution(this) == DEVICE_SIZE.DEVICE_10) {
			// At density 1.5, 90 dp becomes 135 px after truncation.
			int height = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 90, getResources()
							.getDisplayMetrics());
			adParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, height);
			adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			bannerAdView.setAdUnitId(I_spalshActivity.TAB_BANNER);
		}

		else if (UtilityClass.getInstance().getScreenresolution(this) == DEVICE_SIZE.DEVICE_7) {
			int height = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 90, getResources()
							.getDisplayMetrics());
			adParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, height);
			adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			bannerAdView.setAdUnitId(I_spalshActivity.TAB_BANNER);
		} else {
			int height = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 50, getResources()
							.getDisplayMetrics());
			adParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, height);
			adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			bannerAdView.setAdUnitId(I_spalshActivity.PHONE_BANNER);
		}
		bannerAdView.setLayoutParams(adParams);
		bannerAdView.loadAd();
		bannerAdView.setAutorefreshEnabled(true);
		bannerAdView.setBannerAdListener(this);
	}

	private void initializeInterstitial() {
		if (UtilityClass.getInstance().getScreenresolution(this) == DEVICE_SIZE.DEVICE_10) {
			mInterstitial = new MoPubInterstitial(this, I_spalshActivity.TAB_FULL_SCREEN);
		} else if (UtilityClass.getInstance().getScreenresolution(this) == DEVICE_SIZE.DEVICE_7) {
			mInterstitial = new MoPubInterstitial(this, I_spalshActivity.TAB_FULL_SCREEN);
		} else {
			mInterstitial = new MoPubInterstitial(this, I_spalshActivity.PHONE_FULL_SCREEN);
		}
		mInterstitial.load();
		mInterstitial.setInterstitialAdListener(this);
	}

	/**
	 * When no ad is ready it starts a load instead of ending anything, so a later call can find
	 * one ready.
	 */
	public void showOrLoadInterstital() {
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mInterstitial.isReady())
						mInterstitial.show();
					else
						mInterstitial.load();
				}
			});
		} catch (Exception e) {

		}
	}

	/**
	 * Only a stored value of 1 picks the underscored drawable; 0 or a missing key picks the other.
	 */
	private void checkFav() {
		if (getFav() == 1)
			buttonFav.setBackgroundResource(R.drawable._favorites);
		else
			buttonFav.setBackgroundResource(R.drawable.favorites);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mInterstitial != null) {
			mInterstitial.destroy();
		}
		if (bannerAdView != null) {
			bannerAdView.destroy();
		}
	}

	/**
	 * The key is the index as text, so index 7 is stored under "7". apply writes to disk in the
	 * background, but the new value is already visible to the getFav in checkFav right after.
	 */
	private void setFav() {
		prefFav = getApplicationContext().getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefFav.edit();
		editor.putInt(MESSAGE_COUNTER + "", 1);
		editor.apply();
	}

	/**
	 * Writes 0 rather than removing the key; getFav treats 0 and a missing key the same way.
	 */
	private void removeFav() {
		prefFav = getApplicationContext().getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefFav.edit();
		editor.putInt(MESSAGE_COUNTER + "", 0);
		editor.apply();

	}

	/**
	 * Returns 0 when the current index has no entry yet.
	 */
	private int getFav() {
		prefFav = getApplicationContext().getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		return prefFav.getInt(MESSAGE_COUNTER + "", 0);
	}

	/**
	 * Toggles the stored value, redraws the icon from storage, then tries the full-screen ad, so
	 * each toggle can show one.
	 */
	public void onFavPressed(View view) {
		if (getFav() == 1) {
			removeFav();
			Toast.makeText(getApplicationContext(), "Removed from favorites ",
					Toast.LENGTH_SHORT).show();
		} else {
			setFav();
			Toast.makeText(getApplicationContext(), "Added to favorites ",
					Toast.LENGTH_SHORT).show();
		}
		checkFav();
		showOrLoadInterstital();
	}

	/**
	 * Every event goes to the gesture detector before normal dispatch, and the normal result is
	 * returned, so swipes register anywhere on screen while buttons still receive clicks.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent me) {
		this.detector.onTouchEvent(me);
		return super.dispatchTouchEvent(me);
	}

	@Override
	public void onSwipe(int direction) {
		switch (direction) {
		// Up, down and any other direction are ignored.
		case GestureManager.SWIPE_LEFT:
			I_onSwipeLeft();
			break;
		case GestureManager.SWIPE_RIGHT:
			I_onSwipeRight();
			break;
		default:
			break;
		}

	}

	@Override
	public void onDoubleTap() {

	}

	/**
	 * Advances with wrap-around: with 10 messages, index 9 goes to 0. Only the index changes here;
	 * slideLeft's end listener shows the new message.
	 */
	private void I_onSwipeLeft() {
		MESSAGE_COUNTER++;
		if (MESSAGE_COUNTER > arrayMessages.length - 1)
			MESSAGE_COUNTER = 0;
		textViewMessageBox.startAnimation(slideLeft);
		Log.d(LOG_TAG, "anim");
	}

	/**
	 * Steps back with wrap-around: with 10 messages, index 0 goes to 9.
	 */
	private void I_onSwipeRight() {
		MESSAGE_COUNTER--;
		if (MESSAGE_COUNTER < 0)
			MESSAGE_COUNTER = arrayMessages.length - 1;
		textViewMessageBox.startAnimation(slideRight);
		Log.d(LOG_TAG, "anim_");
	}

	private void refreshMessage() {
		textViewMessageBox.setText(arrayMessages[MESSAGE_COUNTER]);
		textMessageCount.setText(MESSAGE_COUNTER + 1 + "");
		checkFav();
		// Refreshes 1 to 4 do nothing more; on the fifth, count % 5 is 0, so count is reset and
		// the ad is tried.
		count++;
		if (count % 5 == 0) {
			count = 0;
			showOrLoadInterstital();
		}
	}

	/**
	 * The buttons reuse the swipe paths, so they get the same animation and count toward the same
	 * ad.
	 */
	public void nextMessage(View view) {
		I_onSwipeLeft();
	}

	public void previousMessage(View view) {
		I_onSwipeRight();
	}

	/**
	 * Opens an SMS compose screen with an empty recipient and the current message in the
	 * "sms_body" extra.
	 */
	public void onMessageButtonPressed(View v) {
		String text = arrayMessages[MESSAGE_COUNTER];
		Intent smsIntent = new Intent(Intent.ACTION_VIEW);
		smsIntent.setType("vnd.android-dir/mms-sms");
		smsIntent.setData(Uri.parse("sms:"));
		smsIntent.putExtra("sms_body", text);
		startActivity(smsIntent);
	}

	/**
	 * Sends the current message as plain text to a single package, so no app chooser appears; if
	 * that package is absent, only a toast is shown.
	 */
	public void onWhatsAppShare(View v) {

		if (isPackageInstalled("com.whatsapp", getApplicationContext())) {

			final Intent sendMessage = new Intent(Intent.ACTION_SEND);
			sendMessage.setType("text/plain");
			String str = arrayMessages[MESSAGE_COUNTER];
			sendMessage.setPackage("com.whatsapp");
			if (sendMessage != null) {
				sendMessage.putExtra(Intent.EXTRA_TEXT, str);
				startActivity(sendMessage);
			}
		} else {
			Toast.makeText(getApplicationContext(),
					"Please install WhatsApp, to use this feature",
					Toast.LENGTH_LONG).show();
		}

	}

	private boolean isPackageInstalled(String packagename, Context context) {
		final PackageManager packageManager = context.getPackageManager();
		// Starts as true and becomes false only when the lookup throws NameNotFoundException; any
		// other exception propagates to the caller.
		boolean installed = true;
		try {
			packageManager.getPackageInfo(packagename,
					PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	@Override
	public void onBannerClicked(MoPubView banner) {
		MyAnanlytics.getInstance().logBannerAdClicked(banner.toString());
		Log.d("mo_pub", "banner clicked");
		// Loads a fresh banner after a click so a new ad replaces the one that was clicked.
		bannerAdView.loadAd();
	}

	@Override
	public void onBannerCollapsed(MoPubView banner) {
		Log.d("mo_pub", "banner collapses");
	}

	@Override
	public void onBannerExpanded(MoPubView banner) {
		Log.d("mo_pub", "banner expanded");

	}

	@Override
	public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
		Log.d("mo_pub", "banner Failed");
	}

	@Override
	public void onBannerLoaded(MoPubView banner) {
		// Requests a new layout pass so the banner takes its space once its content has arrived.
		bannerAdView.requestLayout();
		Log.d("mo_pub", "banner loaded");
	}

	@Override
	public void onInterstitialClicked(MoPubInterstitial interstitial) {
		// Re-runs the banner setup, which reapplies the size and unit and loads a new banner.
		initalizeBannerAds();
	}

	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial) {

	}

	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {

	}

	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial) {
	}

	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial) {
		// Starts the next load as soon as one ad is shown, so the next trigger can find an ad
		// ready.
		mInterstitial.load();
	}
}
