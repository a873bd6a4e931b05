/*
 * Provides a shared instance with a random integer helper and a screen-size classifier that
 * estimates the display diagonal in inches and maps it to a size bucket. The bucket is kept in a
 * public static field after the first calculation, so later calls return it without using the
 * Context.
 */
package com.allezo.utilities;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.Random;

public class UtilityClass {

    public static DEVICE_SIZE deviceSize = null;
    private static final String TAG = UtilityClass.class.toString();
    // singleton
    private static final UtilityClass INSTANCE = new UtilityClass();

    private UtilityClass() {
    }

    public static UtilityClass getInstance() {
        return INSTANCE;
    }

    public int getRandomNos(int min, int max) {

        Random random = new Random();

        // Both bounds are inclusive: min 3, max 5 gives nextInt(3), 0 to 2, plus 3, so 3 to 5; if
        // max is below min, nextInt throws.
        return random.nextInt((max - min) + 1) + min;
    }

    public DEVICE_SIZE getScreenresolution(Context context) {
        if (deviceSize == null) {
            deviceSize = calculateScreenSize(context);

            return deviceSize;
        } else
            return deviceSize;
    }

    /**
     * The Context must be an Activity, or the cast throws ClassCastException.
     */
    private DEVICE_SIZE calculateScreenSize(Context context) {


        // Compute screen size
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        float dens = dm.xdpi;
        float densY = dm.ydpi;
        // Pixels over dots per inch give inches per axis: 1080 px and 1920 px at 400 dpi give 2.7
        // and 4.8 in, a diagonal near 5.5 in, so DEVICE_5.
        float wi = screenWidth / dens;
        float hi = screenHeight / densY;

        double screenInches = Math.sqrt(wi * wi + hi * hi);


        if (screenInches >= 10.0) {
            deviceSize = DEVICE_SIZE.DEVICE_10;
        } else if (screenInches >= 7.0) {
            deviceSize = DEVICE_SIZE.DEVICE_7;
        } else if (screenInches >= 5.0) {

            deviceSize = DEVICE_SIZE.DEVICE_5;
        } else if (screenInches >= 4.0) {

            deviceSize = DEVICE_SIZE.DEVICE_4;
        } else {

            deviceSize = DEVICE_SIZE.DEVICE_3;
        }

         Log.d("Device_Dia", "Device_Dia :" + screenInches);

        return deviceSize;
    }

    public enum DEVICE_SIZE {
        DEVICE_10, DEVICE_7, DEVICE_5,
        DEVICE_4, DEVICE_3
    }

}
