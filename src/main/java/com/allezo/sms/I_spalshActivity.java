/*
 * Shows the launch screen: a fading image and an animated start button that opens SendMessages,
 * with a bottom banner and a full-screen ad, both picked by device size class. onCreate starts the
 * analytics session and sets up both ads, and onDestroy releases them. The back key opens a
 * confirmation dialog. showOrLoadInterstital records that exit was chosen and then either shows
 * the loaded full-screen ad or ends the app at once. The full-screen ad callbacks end the app when
 * that ad is clicked or dismissed, or when it fails after exit was chosen.
 */
package com.allezo.sms;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.allezo.utilities.MyAnanlytics;
import com.allezo.utilities.UtilityClass;
import com.allezo.utilities.UtilityClass.DEVICE_SIZE;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

public class I_spalshActivity extends Activity implements
		MoPubView.BannerAdListener, MoPubInterstitial.InterstitialAdListener {

	/**
	 * Ad unit IDs picked by screen class; SendMessages reads these same constants, so a change
	 * here applies to both screens.
	 */
	public static final String PHONE_BANNER = "YOUR_PHONE_BANNER_AD_UNIT_ID";
	public static final String PHONE_MEDIUM_AD = "YOUR_PHONE_MEDIUM_AD_UNIT_ID";
	public static final String TAB_BANNER = "YOUR_TAB_BANNER_AD_UNIT_ID";
	public static final String PHONE_FULL_SCREEN = "YOUR_PHONE_FULL_SCREEN_AD_UNIT_ID";
	public static final String TAB_FULL_SCREEN = "YOUR_TAB_FULL_SCREEN_AD_UNIT_ID";
	private MoPubView bannerAdView;
	private MoPubInterstitial mInterstitial;
	/**
	 * Set only in showOrLoadInterstital, so a full-screen ad failure reported before the user
	 * chose to exit does not end the app.
	 */
	private boolean exitChosen;
	public static final String ANALYTICS_ID = "YOUR_ANALYTICS_ID";

	Button buttonStart;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView, which is why these calls
		// come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.i_spalsh);
		// The session opened here is closed only in exitApp.
		MyAnanlytics.getInstance().sessionStart(this, ANALYTICS_ID);
		ImageView imgView = (ImageView) findViewById(R.id.imageView1);
		Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.splash_alpha);
		imgView.startAnimation(anim);
		buttonStart = (Button) findViewById(R.id.button1);
		buttonStart.setBackgroundResource(R.drawable.splash_button_style);
		anim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.splash_button_translate);
		// setAnimation attaches the animation so it runs when the button is next drawn, while the
		// image above uses startAnimation, which begins at once.
		buttonStart.setAnimation(anim);
		initalizeBannerAds();
		initializeInterstitial();
	}

	public void splashButtonListener(View v) {
		Log.d("SplashButton", "SplashButton");
		// This screen is not finished, so it stays on the back stack under SendMessages.
		Intent intent = new Intent(this, SendMessages.class);
		startActivity(intent);
	}

	/**
	 * Size and unit by screen class: DEVICE_10 and DEVICE_7 get a 90 dp tablet banner, DEVICE_5
	 * and DEVICE_4 a 250 dp medium ad, and any other class a 50 dp phone banner. Every case is
	 * bottom-aligned and centred, and each else-if queries the screen class again.
	 */
	void initalizeBannerAds() {
		bannerAdView = (MoPubView) findViewById(R.id.linearLayout);
		RelativeLayout.LayoutParams adParams;

		// Assign a size and ad unit ID to bannerView
		if (UtilityClass.getInstance().getScreenresolution(this) == DEVICE_SIZE.DEVICE_10) {
			// Converts dp to pixels with the display density; at density 2.0, 90 dp becomes 180
			// px, and the cast drops any fraction.
			int height = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 90, getResources()
							.getDisplayMetrics());
			adParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, height);
			adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			bannerAdView.setAdUnitId(TAB_BANNER);
		}

		else if (UtilityClass.getInstance().getScreenresolution(this) == DEVICE_SIZE.DEVICE_7) {
			int height = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 90, getResources()
							.getDisplayMetrics());
			adParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, height);
			adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			bannerAdView.setAdUnitId(TAB_BANNER);
		}

		else if (UtilityClass.getInstance().getScreenresolution(this) == DEVICE_SIZE.DEVICE_5) {
			int height = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 250, getResources()
							.getDisplayMetrics());
			adParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, height);
			adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			bannerAdView.setAdUnitId(PHONE_MEDIUM_AD);
		} else if (UtilityClass.getInstance().getScreenresolution(this) == DEVICE_SIZE.DEVICE_4) {
			int height = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 250, getResources()
							.getDisplayMetrics());
			adParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, height);
			adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			bannerAdView.setAdUnitId(PHONE_MEDIUM_AD);
		} else {
			int height = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 50, getResources()
							.getDisplayMetrics());
			adParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, height);
			adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			bannerAdView.setAdUnitId(PHONE_BANNER);
		}

		// These params replace the banner's params from the layout, and the unit ID is set before
		// loadAd so the request uses the chosen unit.
		bannerAdView.setLayoutParams(adParams);

		bannerAdView.loadAd();
		bannerAdView.setBannerAdListener(this);
	}

	/**
	 * Tablet classes use the tablet full-screen unit and every other class uses the phone unit;
	 * loading starts right away so an ad may be ready by the time exit is chosen.
	 */
	private void initializeInterstitial() {
		if (UtilityClass.getInstance().getScreenresolution(this) == DEVICE_SIZE.DEVICE_10) {
			mInterstitial = new MoPubInterstitial(this, TAB_FULL_SCREEN);
		} else if (UtilityClass.getInstance().getScreenresolution(this) == DEVICE_SIZE.DEVICE_7) {
			mInterstitial = new MoPubInterstitial(this, TAB_FULL_SCREEN);
		} else {
			mInterstitial = new MoPubInterstitial(this, PHONE_FULL_SCREEN);
		}
		mInterstitial.load();
		mInterstitial.setInterstitialAdListener(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null checks cover a destroy that arrives before onCreate has assigned the ads.
		if (mInterstitial != null) {
			mInterstitial.destroy();
		}
		if (bannerAdView != null) {
			bannerAdView.destroy();
		}
	}

	/**
	 * exitChosen is set first so that a load failure reported later still ends the app. A ready ad
	 * is shown and its callbacks then end the app; if no ad is ready, exitApp runs at once. The
	 * work is posted to the UI thread, so callers on other threads can use this method.
	 */
	public void showOrLoadInterstital() {
		exitChosen = true;
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mInterstitial.isReady())
						mInterstitial.show();
					else
						exitApp();
				}
			});
		} catch (Exception e) {

		}
	}

	@Override
	public void onBackPressed() {
		// Back does not finish this activity; it only opens the confirmation dialog.
		exit();
	}

	public void exit() {
		Log.d("exit", "exit");
		FragmentManager fm = getFragmentManager();
		// The dialog is given this activity, and the question text is passed as the fragment tag.
		FireMissilesDialogFragment dialogFragment = new FireMissilesDialogFragment(
				this);
		dialogFragment.show(fm, "Do you really want to exit ?");
	}

	/**
	 * The session stop and the home intent have to come before killProcess, because nothing after
	 * that call can be relied on to run.
	 */
	public void exitApp() {
		MyAnanlytics.getInstance().sessionStop(this);
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(1);
	}

	@Override
	public void onBannerClicked(MoPubView banner) {
		// The banner's toString value is the only identifier passed to analytics.
		MyAnanlytics.getInstance().logBannerAdClicked(banner.toString());
	}

	@Override
	public void onBannerCollapsed(MoPubView banner) {
	}

	@Override
	public void onBannerExpanded(MoPubView banner) {
	}

	@Override
	public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
	}

	@Override
	public void onBannerLoaded(MoPubView banner) {
	}

	/**
	 * Clicking or dismissing the full-screen ad ends the app, and so does failing once the user has
	 * chosen to exit, so exit always finishes after the ad.
	 */
	@Override
	public void onInterstitialClicked(MoPubInterstitial interstitial) {
		MyAnanlytics.getInstance().logInterstialAdClicked(interstitial.toString());
		exitApp();
	}

	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial) {
		exitApp();
	}

	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
		if (exitChosen)
			exitApp();
	}

	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial) {
	}

	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial) {
	}
}
