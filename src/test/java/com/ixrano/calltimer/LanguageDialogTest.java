/*
 * Drives the language menu twice on one activity controller. Picking Tiếng Việt first must store
 * "vi" and swap in a recreated activity, and picking it again must leave that activity in place.
 * choose idles the main looper before and after the click.
 */
package com.ixrano.calltimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The language dialog of the main menu: Tiếng Việt is stored and the screen comes back in
 * Vietnamese; the language already in use only closes the dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageDialogTest {

    @Test
    public void vietnameseIsStoredAndScreenRecreatedInIt() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity english = controller.get();
        // Tab 2 is the summary, and its English title is the baseline before the change.
        assertEquals("Summary", english.pager.getAdapter().getPageTitle(2).toString());

        Dialog dialog = choose(english, 1);

        assertFalse(dialog.isShowing());
        assertEquals("vi", english.getSharedPreferences("language", Context.MODE_PRIVATE)
                .getString("Language", null));
        // The activity recreated itself, so the controller now holds a new instance with the
        // Vietnamese resources.
        MainActivity vietnamese = controller.get();
        assertNotSame(english, vietnamese);
        assertEquals("Tổng hợp", vietnamese.pager.getAdapter().getPageTitle(2).toString());
        assertEquals("Cài đặt", vietnamese.getString(R.string.menu_settings));

        dialog = choose(vietnamese, 1);

        assertFalse(dialog.isShowing());
        // The language already in use causes no recreation, so the controller keeps the same
        // instance.
        assertSame(vietnamese, controller.get());
        assertFalse(vietnamese.isFinishing());
    }

    /** Opens the language dialog from the menu and picks the row at the position. */
    private static Dialog choose(MainActivity activity, int position) {
        // Drains the main looper so earlier posted work has run before the menu click.
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.itmLanguage));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = (ListView) dialog.findViewById(R.id.listViewLang);
        assertEquals("Tiếng Việt", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
        // Clicks with a fresh row view, passing the position as both the position and the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Runs what the click posted, so the caller sees the dialog closed and any recreation
        // done.
        shadowOf(activity.getMainLooper()).idle();
        return dialog;
    }
}
