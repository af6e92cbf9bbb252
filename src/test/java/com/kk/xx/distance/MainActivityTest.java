package com.kk.xx.distance;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final long HOUR = 3600 * 1000L;
    private final Context context = RuntimeEnvironment.getApplication();

    private AlertDialog startDayAfterInstall() {
        context.getSharedPreferences("kdistance", 0).edit()
                .putLong("install_time_key", System.currentTimeMillis() - 24 * HOUR).commit();
        Robolectric.setupActivity(MainActivity.class);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void firstStartOpensLabelledAndShowsNoPrompt() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("com.kk.xx.distance", activity.getPackageName());
        assertEquals(activity.getString(R.string.app_name), activity.getTitle().toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void rateClosesPromptAndOpensStorePage() {
        AlertDialog dialog = startDayAfterInstall();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.kk.xx.distance", intent.getDataString());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void cancelOnlyClosesPrompt() {
        AlertDialog dialog = startDayAfterInstall();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void rateIgnoresStoreFailureAndNullDialogs() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(activity.getApplication()).checkActivities(true);
        new RateClickListener(activity).onClick(null, 0);
        new CancelClickListener(activity).onClick(null, 0);
    }

    @Test
    public void promptWaitsOverTwentyThreeHoursThenOverFiveDays() {
        assertFalse(AdTimer.shouldShowAd(context, 1));
        assertFalse(AdTimer.shouldShowAd(context, 1 + 23 * HOUR));
        long shown = 2 + 23 * HOUR;
        assertTrue(AdTimer.shouldShowAd(context, shown));
        assertFalse(AdTimer.shouldShowAd(context, shown + 120 * HOUR));
        assertTrue(AdTimer.shouldShowAd(context, shown + 120 * HOUR + 1));
    }

    @Test
    public void noNetworkNoPrompt() {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        assertFalse(AdTimer.isNetworkAvailable(context));
        assertFalse(AdTimer.shouldShowAd(context, 1));
        assertFalse(AdTimer.shouldShowAd(context, 1 + 24 * HOUR));
    }
}
