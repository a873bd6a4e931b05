/*
 * Keeps two integer ad counters, full and video, in app-private SharedPreferences so they survive
 * restarts. Every method reopens the preferences file from the given Context and stores it in a
 * static field, so each call needs a Context. Writes use apply(), which updates memory at once and
 * writes to disk in the background.
 */
package com.allezo.utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Each counter lives in its own private preferences file, under a key equal to the file name.
 */
public class MyPreferences {
    private static final String PREFS_NAME_FULL = "adCountFull";
    private static final String PREFS_NAME_VIDEO = "adCountVideo";
    private static MyPreferences singleton = new MyPreferences();
    /**
     * Reassigned at the start of every method before use, so they carry no state from one call to
     * the next.
     */
    private static SharedPreferences adCounterFull;
    private static SharedPreferences adCounterVideo;

    private MyPreferences() {
    }

    public static MyPreferences getInstance() {
        return singleton;
    }

    public void setFullAdCounter(int value, Context context) {
        adCounterFull = context.getSharedPreferences(PREFS_NAME_FULL, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = adCounterFull.edit();
        editor.putInt(PREFS_NAME_FULL, value);
        editor.apply();
    }


    public void removeFullAdCounter(Context context) {
        adCounterFull = context.getSharedPreferences(PREFS_NAME_FULL, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = adCounterFull.edit();
        // Resetting writes 0 instead of removing the key, which reads the same as a never-set
        // counter because the getter defaults to 0.
        editor.putInt(PREFS_NAME_FULL, 0);
        editor.apply();
    }

    public int getFullAdCounter(Context context) {
        adCounterFull = context.getSharedPreferences(PREFS_NAME_FULL, Context.MODE_PRIVATE);
        // Returns 0 when the counter has never been written.
        return adCounterFull.getInt(PREFS_NAME_FULL, 0);
    }


    public void setVideoAdCounter(int value, Context context) {
        adCounterVideo = context.getSharedPreferences(PREFS_NAME_VIDEO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = adCounterVideo.edit();
        editor.putInt(PREFS_NAME_VIDEO, value);
        editor.apply();
    }


    public void removeVideoAdCounter(Context context) {
        adCounterVideo = context.getSharedPreferences(PREFS_NAME_VIDEO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = adCounterVideo.edit();
        editor.putInt(PREFS_NAME_VIDEO, 0);
        editor.apply();
    }

    public int getVideoAdCounter(Context context) {
        adCounterVideo = context.getSharedPreferences(PREFS_NAME_VIDEO, Context.MODE_PRIVATE);
        return adCounterVideo.getInt(PREFS_NAME_VIDEO, 0);
    }
}
