/*
 * Dialog button handler that only dismisses the dialog it is given, skipping a null dialog and
 * ignoring which button was pressed.
 */
package com.kk.xx.distance;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    CancelClickListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(dialog != null){
            dialog.dismiss();
        }
    }
}
