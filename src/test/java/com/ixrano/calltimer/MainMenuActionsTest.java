/*
 * Clicks the main menu items of a freshly started MainActivity and checks the intents they start
 * through the shadow activity. click clears earlier starts, picks the item and returns the next
 * started intent. answer registers an app that resolves one VIEW link, so the store items can be
 * checked with and without a market app. The warning test builds the activity twice, before and
 * after changing the build's manufacturer.
 */
package com.ixrano.calltimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

/**
 * The outward actions of the main menu: share, the store links with their browser fallback,
 * privacy, and the Sony warning shown on Sony devices only.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuActionsTest {

    /**
     * Prefix of the web store links that the share text and the browser fallback use.
     */
    private static final String STORE = "http://play.google.com/store/";

    @Test
    public void shareAndPrivacySendTheirLinks() {
        MainActivity activity = start();
        // Share starts a chooser that wraps the SEND intent as its EXTRA_INTENT.
        Intent chooser = click(activity, R.id.action_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(STORE + "apps/details?id=com.ixrano.calltimer", send.getStringExtra(Intent.EXTRA_TEXT));

        Intent privacy = click(activity, R.id.itmPrivacy);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("http://devblog.example/2017/01/privacy-policy-this-privacy-policy.html",
                privacy.getDataString());
    }

    @Test
    public void storeLinksOpenMarketOrFallBackToBrowser() {
        MainActivity activity = start();
        // With activity checking on, starting an intent that nothing resolves throws
        // ActivityNotFoundException. The menu must therefore pick a link that some registered app
        // answers.
        shadowOf(activity.getApplication()).checkActivities(true);
        String rate = "apps/details?id=com.ixrano.calltimer";
        String more = "search?q=pub:ExampleDev";
        String pro = rate + ".pro";
        // At first only browser entries exist, one for each of the three web links, so every item
        // falls back to its web link.
        for (String link : new String[] {rate, more, pro}) {
            answer(STORE + link);
        }

        assertEquals(STORE + rate, click(activity, R.id.itmRateApp).getDataString());
        assertEquals(STORE + more, click(activity, R.id.itmMoreApp).getDataString());
        assertEquals(STORE + pro, click(activity, R.id.itmProApp).getDataString());

        // Now market entries exist too, and each item switches to its market link.
        answer("market://details?id=com.ixrano.calltimer");
        answer("market://search?q=pub:ExampleDev");
        answer("market://details?id=com.ixrano.calltimer.pro");
        Intent market = click(activity, R.id.itmRateApp);
        assertEquals("market://details?id=com.ixrano.calltimer", market.getDataString());
        // The market intent carries FLAG_ACTIVITY_NEW_TASK, and the entries registered by answer
        // carry the same flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, market.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertEquals("market://search?q=pub:ExampleDev", click(activity, R.id.itmMoreApp).getDataString());
        assertEquals("market://details?id=com.ixrano.calltimer.pro",
                click(activity, R.id.itmProApp).getDataString());
    }

    @Test
    public void sonyWarningShownOnSonyOnlyAndOpensSystemSettings() {
        // With the default manufacturer the warning item is hidden.
        assertFalse(warningItem(start()).isVisible());

        // Changes Build.MANUFACTURER before the next start, so the menu built by that start shows
        // the warning.
        ShadowBuild.setManufacturer("Sony");
        MainActivity activity = start();
        assertTrue(warningItem(activity).isVisible());
        assertTrue(shadowOf(activity).clickMenuItem(R.id.itmWarning));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button of the warning dialog opens the system settings screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains the main looper so work posted during the start has run before the test clicks.
        shadowOf(activity.getMainLooper()).idle();
        return activity;
    }

    /** The warning item of the menu the activity built into its toolbar. */
    private static MenuItem warningItem(MainActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar_actionbar)).getMenu().findItem(R.id.itmWarning);
    }

    /** Picks the menu item and returns the activity it started. */
    private static Intent click(MainActivity activity, int itemId) {
        ShadowActivity shadow = shadowOf(activity);
        // Clears earlier starts, such as one from the activity's own start or a previous click, so
        // the returned intent comes from this click. The result is null if the item started
        // nothing.
        shadow.clearNextStartedActivities();
        assertTrue(shadow.clickMenuItem(itemId));
        return shadow.getNextStartedActivity();
    }

    /** Installs an app that answers VIEW of the link. */
    private static void answer(String link) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        // The package follows the link's scheme: market links get the market app's package, and
        // web links get the browser's.
        info.activityInfo.packageName = link.startsWith("market") ? "com.android.vending" : "com.android.browser";
        info.activityInfo.name = "Viewer";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }
}
