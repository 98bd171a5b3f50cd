/*
 * Starts MainActivity from the launcher intent on a fixed 360 by 640 dp xhdpi screen. It checks
 * the application class, the three tabs with the third selected, and the service start. It then
 * draws the window's decor view into a bitmap, writes it as a PNG under target/, and prints the
 * tab titles and, through collectTexts, every visible non-empty text.
 */
package com.ixrano.calltimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrano.calltimer.service.ProcessService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: the launcher intent brings up MainApplication and MainActivity with its three tabs,
 * the billing summary selected. Also the README's start command: it saves a picture of the screen
 * under target/ and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityStartTest {

    @Test
    public void launcherStartsMainScreenWithThreeTabsOnSummary() throws Exception {
        // The launcher intent names the activity the manifest registers for launch under this
        // package.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.ixrano.calltimer");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Drains the main looper so work posted during the start has run before the checks.
        shadowOf(activity.getMainLooper()).idle();

        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        ViewPager pager = activity.pager;
        assertEquals(3, pager.getAdapter().getCount());
        // Index 2, the third tab, is the billing summary.
        assertEquals(2, pager.getCurrentItem());
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            tabs.add(pager.getAdapter().getPageTitle(i).toString());
        }
        // The first service the application was asked to start must be ProcessService.
        assertEquals(ProcessService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        View decor = activity.getWindow().getDecorView();
        // The decor view was laid out at the configured screen size, at 2 pixels per dp for xhdpi.
        // NATIVE graphics mode makes draw render real pixels into the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must exist or
        // FileOutputStream throws FileNotFoundException.
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(decor, texts);
        System.out.println("Main screen saved to " + png.getAbsolutePath());
        System.out.println("Tabs: " + tabs + ", selected: " + tabs.get(pager.getCurrentItem()));
        System.out.println("Shown texts: " + texts);
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is INVISIBLE or GONE is skipped with its whole subtree. Only each view's own
        // visibility is checked.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
