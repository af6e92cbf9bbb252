/*
 * Dialog button handler that closes the dialog and then opens the app store listing for the
 * activity's own package name.
 */
package com.kk.xx.distance;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class RateClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    RateClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }

        // Any failure, such as no installed app handling the market: scheme, is swallowed, so the
        // click then only closes the dialog.
        try {
            Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(goToMarket);
        }catch (Exception ex) {
        }
    }
}
