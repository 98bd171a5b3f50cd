/*
 * Handles row clicks in the language list. It takes the clicked item by position from the same
 * list the adapter shows. When that item's code differs from the stored one, it saves and applies
 * the code, then restarts the activity so its views load in the new locale.
 */
package com.ixrano.calltimer.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import app.model2.LanguageItem;

import java.util.List;

/**
 * Applies the chosen language and restarts the activity when it changed.
 */
final class LanguageItemClickListener implements AdapterView.OnItemClickListener {

    private final List items;
    private final Activity activity;
    private final Dialog dialog;

    LanguageItemClickListener(List items, Activity activity, Dialog dialog) {
        this.items = items;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        LanguageItem languageItem = (LanguageItem) items.get(position);
        // Choosing the language that is already saved only closes the dialog.
        if (!LanguageHelper.getSavedLanguage(activity).equals(languageItem.getCode())) {
            LanguageHelper.setLanguage(activity, languageItem.getCode());
            // recreate exists from 3.0; older versions finish the activity and start it again with
            // the same intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                activity.recreate();
            } else {
                Intent intent = activity.getIntent();
                activity.finish();
                activity.startActivity(intent);
            }
        }
        dialog.dismiss();
    }
}
