/*
 * Throttles ad display using timestamps kept in one private SharedPreferences file. shouldShowAd
 * stores its first call time as the install time. It allows the first ad only after 23 hours from
 * that time, and each later ad only 5 days after the last one shown, both only while a network is
 * available. A stored 0 counts as absent.
 */
package com.kk.xx.distance;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AdTimer {
    private static final String SHARE_PREFERENCE_KEY = "kdistance";
    private static final String AD_TIME_KEY = "ad_time_key";
    private static final String INSTALL_TIME_KEY = "install_time_key";
    private static final long DEFAULT_TIME = 0;
    /**
     * 23 hours in milliseconds: 3600 × 23 × 1000 = 82,800,000, which fits in an int product.
     */
    private static final long DEFAULT_DELAY_TIME = 3600 * 23 * 1000;
    /**
     * 5 days in milliseconds: 432,000,000, still below the int maximum, so the int multiplication
     * does not overflow.
     */
    private static final long DEFAULT_AD_INTERVAL = 3600 * 24 * 5 * 1000;

    private static boolean adReady = false;
    private static boolean adEnabled = false;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null) {
            return info.isAvailable();
        }
        return false;
    }

    public static boolean shouldShowAd(Context context, long current) {
        boolean shouldShow;
        // Runs before the check, so the very first call stores its own time, sees 0 elapsed and
        // returns false.
        saveInstallTimeIfAbsent(context, current);

        long adShowTime = getAdTime(context);
        if(adShowTime != DEFAULT_TIME) {
            // The network is checked only after the interval has passed. For example, with the
            // last ad at day 0 and a call at day 6, 6 > 5 days, so being online gives true.
            if((current - adShowTime) > (DEFAULT_AD_INTERVAL) && isNetworkAvailable(context)) {
                shouldShow = true;
            }else {
                shouldShow = false;
            }
        }else{//first time show ad
            long installTime = getInstallTime(context);

            if((current - installTime) > DEFAULT_DELAY_TIME && isNetworkAvailable(context)) {
                shouldShow = true;
            }else {
                shouldShow = false;
            }
        }

        // Only a shown ad updates the stored time, so a refused call does not restart the wait.
        if(shouldShow) {
            saveAdTime(context, current);
        }

        return shouldShow;
    }

    private static long getAdTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARE_PREFERENCE_KEY,
                context.MODE_PRIVATE);
        return preferences.getLong(AD_TIME_KEY, DEFAULT_TIME);
    }

    private static void saveAdTime(Context context, long time) {
        SharedPreferences preferences = context.getSharedPreferences(SHARE_PREFERENCE_KEY,
                context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(AD_TIME_KEY, time);
        editor.commit();
    }

    private static long getInstallTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARE_PREFERENCE_KEY,
                context.MODE_PRIVATE);
        return preferences.getLong(INSTALL_TIME_KEY, DEFAULT_TIME);
    }

    private static void saveInstallTimeIfAbsent(Context context, long time) {
        SharedPreferences preferences = context.getSharedPreferences(SHARE_PREFERENCE_KEY,
                context.MODE_PRIVATE);
        long installTime = getInstallTime(context);
        // Passing 0 as time stores a value that still reads as absent, so the next call overwrites
        // it.
        if (installTime == DEFAULT_TIME) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(INSTALL_TIME_KEY, time);

            editor.commit();
        }
    }
}
