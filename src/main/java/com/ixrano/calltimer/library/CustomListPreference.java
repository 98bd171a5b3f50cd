/*
 * A ListPreference that reads one extra string from the customPreference styleable when inflated.
 */
package com.ixrano.calltimer.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.ListPreference;
import android.util.AttributeSet;

public class CustomListPreference extends ListPreference {
	private String customAttribute;


	public CustomListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	
        TypedArray array = context.getTheme().obtainStyledAttributes(
                attrs,
                com.ixrano.calltimer.AttrStyleables.customPreference,
                0, 0);

        // Only index 1 is read, the same slot the edit-text preference stores as customAttribute;
        // the finally block recycles the array even on failure.
        try {
        	customAttribute = array.getString(1);
        } finally {
            array.recycle();
        }


	}
}
