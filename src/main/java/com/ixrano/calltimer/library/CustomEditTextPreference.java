package com.ixrano.calltimer.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

public class CustomEditTextPreference extends EditTextPreference {
    private String firstAttribute;
    private String secondAttribute;

    public final String getFirstAttribute() {
		return firstAttribute;
	}

    public CustomEditTextPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
        // Indices 0 and 1 follow AttrStyleables.customPreference, and getString yields null for an
        // attribute not set in XML. recycle sits in finally, so the array is returned even if a
        // read throws.
        TypedArray array = context.getTheme().obtainStyledAttributes(
                attrs,
                com.ixrano.calltimer.AttrStyleables.customPreference,
                0, 0);

        try {
        	firstAttribute = array.getString(0);
        	secondAttribute = array.getString(1);
        } finally {
            array.recycle();
        }

	}
}
