/*
 * Wraps Flurry Analytics behind one shared instance: sessionStart and sessionStop bracket a
 * session for a Context, and the log methods send named events.
 */
package com.allezo.utilities;

import android.content.Context;
import android.util.Log;

import com.flurry.android.FlurryAgent;

public class MyAnanlytics {
    private static final String LOG_TAG = "MyAnalytics";
    // singleton
    private static final MyAnanlytics INSTANCE = new MyAnanlytics();

    private MyAnanlytics() {
    }

    public static MyAnanlytics getInstance() {
        return INSTANCE;
    }


    public void sessionStart(Context con, String API) {
        FlurryAgent.onStartSession(con, API);
        Log.d(LOG_TAG, "Session Started");
    }

    public void sessionStop(Context con) {
        FlurryAgent.onEndSession(con);
        Log.d(LOG_TAG, "Session Ended");
    }

    public void logEvent(String event) {

        FlurryAgent.logEvent(event);

    }


    public void logBannerAdClicked(String adName) {
        // The ad name becomes part of the event name, so "Top" is logged as "Banner Clicked :Top",
        // a separate event for each ad name.
        FlurryAgent.logEvent("Banner Clicked :" + adName);
    }

    public void logInterstialAdClicked(String adName) {
        FlurryAgent.logEvent("Interstial Clicked :" + adName);
    }

}
