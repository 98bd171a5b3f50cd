/*
 * An EditTextPreference that also reads two strings from the customPreference styleable.
 */
package com.ixrano.calltimer.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

public class CustomEditTextPreference extends EditTextPreference {
    private String summaryFormat;
    private String customAttribute;

    public final String getSummaryFormat() {
		return summaryFormat;
	}

    public CustomEditTextPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
        TypedArray array = context.getTheme().obtainStyledAttributes(
                attrs,
                com.ixrano.calltimer.AttrStyleables.customPreference,
                0, 0);

        // Index 0 is the summary format and index 1 the custom attribute; either is null when not
        // set in XML, and the array is recycled even if a read throws.
        try {
        	summaryFormat = array.getString(0);
        	customAttribute = array.getString(1);
        } finally {
            array.recycle();
        }

	}
}
