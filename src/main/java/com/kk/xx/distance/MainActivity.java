package com.kk.xx.distance;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

/**
 * Start screen; on start asks the user to rate the app when AdTimer allows it.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AdTimer.shouldShowAd(this, System.currentTimeMillis())) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.rate_title)
                    .setMessage(R.string.rate_message)
                    .setPositiveButton(R.string.rate, new RateClickListener(this))
                    .setNegativeButton(R.string.cancel, new CancelClickListener(this))
                    .show();
        }
    }
}
