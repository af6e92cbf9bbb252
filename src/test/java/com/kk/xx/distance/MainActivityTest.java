/*
 * Robolectric tests drive MainActivity's rate prompt and AdTimer's timing and network checks. The
 * prompt tests first backdate the install time in the "kdistance" preferences so the dialog
 * appears. They then click a button and inspect the next started activity. The timer tests call
 * AdTimer directly with chosen clock values, and each test's assertions depend on the order of its
 * calls.
 */
package com.kk.xx.distance;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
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
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sets the install time 24 hours back before the activity starts, so onCreate shows the
     * prompt. It then clicks the given button and returns the dialog once it has closed.
     */
    private AlertDialog clickPromptDayAfterInstall(int button) {
        app.getSharedPreferences("kdistance", 0).edit()
                .putLong("install_time_key", System.currentTimeMillis() - 24 * HOUR).commit();
        Robolectric.setupActivity(MainActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        // Runs the work posted by the click before the dialog's showing state is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        return dialog;
    }

    @Test
    public void firstStartOpensLabelledAndShowsNoPrompt() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("com.kk.xx.distance", activity.getPackageName());
        assertEquals(activity.getString(R.string.app_name), activity.getTitle().toString());
        // With no stored install time the first start shows no prompt.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void rateClosesPromptAndOpensStorePage() {
        clickPromptDayAfterInstall(AlertDialog.BUTTON_POSITIVE);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.kk.xx.distance", intent.getDataString());
        // Equality means NEW_TASK is the only flag set on the store intent.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
    }

    @Test
    public void cancelOnlyClosesPrompt() {
        clickPromptDayAfterInstall(AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void buttonsIgnoreStoreFailureAndNullDialog() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // After this, starting an activity that nothing resolves throws, so the test passes only
        // if both listeners absorb that failure and also accept a null dialog.
        shadowOf(app).checkActivities(true);
        new RateClickListener(activity).onClick(null, 0);
        new CancelClickListener(activity).onClick(null, 0);
    }

    @Test
    public void promptWaitsOverTwentyThreeHoursThenOverFiveDays() {
        assertFalse(AdTimer.shouldShowAd(app, 1));
        assertFalse(AdTimer.shouldShowAd(app, 1 + 23 * HOUR));
        // Two milliseconds in, this is just over 23 hours after the first call at time 1. The next
        // prompt then needs more than 120 hours, which is five days.
        long shown = 2 + 23 * HOUR;
        assertTrue(AdTimer.shouldShowAd(app, shown));
        assertFalse(AdTimer.shouldShowAd(app, shown + 120 * HOUR));
        assertTrue(AdTimer.shouldShowAd(app, shown + 120 * HOUR + 1));
    }

    @Test
    public void noNetworkNoPrompt() {
        // A null active network counts as offline, so no prompt is expected even a day later.
        shadowOf(app.getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        assertFalse(AdTimer.isNetworkAvailable(app));
        assertFalse(AdTimer.shouldShowAd(app, 1));
        assertFalse(AdTimer.shouldShowAd(app, 1 + 24 * HOUR));
    }
}
