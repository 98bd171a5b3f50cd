/*
 * Turns the checked boxes into a type filter and reloads the activity. Each checked box's tag is
 * parsed as an integer type, and the list goes to TypeFilters.fromList. The result is stored in
 * the static BaseDetailActivity.typeFilter before reload is called.
 */
package com.ixrano.calltimer.util;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;

import com.ixrano.calltimer.BaseDetailActivity;

import filter.TypeFilters;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class ApplyFilterClickListener implements OnClickListener {
    private final List checkBoxes;
    private final BaseDetailActivity activity;

    ApplyFilterClickListener(List checkBoxes, BaseDetailActivity activity) {
        this.checkBoxes = checkBoxes;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ArrayList types = new ArrayList();
        Iterator iterator = this.checkBoxes.iterator();

        while(iterator.hasNext()) {
            CheckBox checkBox = (CheckBox)iterator.next();
            if(checkBox.isChecked()) {
                // A tag must print as a decimal integer; for example tag "2" adds 2. Any other tag
                // makes parseInt throw NumberFormatException out of onClick.
                types.add(Integer.valueOf(Integer.parseInt(checkBox.getTag().toString())));
            }
        }

        // The filter field is static, so every BaseDetailActivity shares it.
        BaseDetailActivity.typeFilter = TypeFilters.fromList(types);
        this.activity.reload();
    }
}
