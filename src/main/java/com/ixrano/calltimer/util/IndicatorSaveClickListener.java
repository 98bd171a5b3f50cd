/*
 * Joins the tags of the checked boxes into a comma-separated string and saves it in default
 * preferences under "setup_indicators". It then closes the dialog and sends a local broadcast.
 * With no box checked, it only shows the setting_indicators string as a long toast.
 */
package com.ixrano.calltimer.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.Toast;

import com.ixrano.calltimer.R;

import java.util.Iterator;
import java.util.List;

final class IndicatorSaveClickListener implements OnClickListener {
    private final List checkBoxes;
    private final Activity activity;
    private final Dialog dialog;

    IndicatorSaveClickListener(List checkBoxes, Activity activity, Dialog dialog) {
        this.checkBoxes = checkBoxes;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String indicators = "";
        Iterator iterator = this.checkBoxes.iterator();

        while(iterator.hasNext()) {
            CheckBox checkBox = (CheckBox)iterator.next();
            if(checkBox.isChecked()) {
                // Every checked tag is followed by a comma, so tags 1 and 3 give "1,3,".
                indicators = indicators + checkBox.getTag() + ",";
            }
        }

        // With nothing checked, nothing is saved and the dialog stays open.
        if(indicators.equals("")) {
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.setting_indicators), Toast.LENGTH_LONG).show();
        } else {
            String value;
            // Trims the last comma, so "1,3," becomes "1,3". Once the string is non-empty it
            // always ends with a comma, so this branch is always taken.
            if(indicators.endsWith(",")) {
                value = indicators.substring(0, indicators.length() - 1);
            } else {
                value = indicators;
            }

            // putString commits synchronously before the broadcast goes out. Its boolean result is
            // not checked.
            PrefUtil.putString(this.activity, "setup_indicators", value);
            this.dialog.dismiss();
            // LocalBroadcastManager delivers only to receivers registered in this app process.
            LocalBroadcastManager.getInstance(this.activity).sendBroadcast(new Intent("com.ixrano.calltimer.ProcessService.REQUEST_PROCESSED"));
        }

    }
}
