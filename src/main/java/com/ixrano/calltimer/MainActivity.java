/*
 * Builds the app's main tabbed screen. onCreate sets up the toolbar, loads a banner ad, attaches a
 * ViewPager to a PagerSlidingTabStrip and opens it on the third tab. It then starts InitDataTask
 * when neither the call nor the SMS import flag is set, and stamps the Parse installation with the
 * time of use. The ad view is paused, resumed and destroyed alongside the activity, and each of
 * those calls is guarded so that an ad failure is only logged. The options menu opens dialogs and
 * settings, links to store pages with a website fallback, and shares the store link. It shows the
 * warning item only when CallTimerUtils.isSonyDevice() returns true.
 */
package com.ixrano.calltimer;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ixrano.calltimer.library.PagerSlidingTabStrip;
import com.ixrano.calltimer.util.CallTimerUtils;
import com.ixrano.calltimer.util.DialogHelper;
import com.ixrano.calltimer.util.FeatureUtil;
import com.ixrano.calltimer.util.LanguageHelper;
import com.ixrano.calltimer.util.PrefUtil;
import com.parse.ParseInstallation;

import app.summary.InitDataTask;
import startup.AppStarter;

import java.util.Date;

public class MainActivity extends AppCompatActivity {

    AdView adView;
    MainPagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;
    public ViewPager pager;

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs every time the activity becomes visible, including on return from other
        // screens, so start and then check run on each of those occasions, not only on first
        // creation.
        AppStarter.start(this);
        AppStarter.check(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        // Keep these action bar calls paired with the setup in the other activities.
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // The saved language is applied to the application context only after the layout has
        // already been inflated.
        LanguageHelper.applySavedLanguage(getApplicationContext());

        adView = (AdView) findViewById(R.id.adView);
        // The emulator and the three listed device ids receive test ads rather than live ones.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("DBE036C8A741D4F4636BEFC3D3082667")
                .addTestDevice("D550420A844A65C4B5A31AD68C07890D")
                .addTestDevice("8D249F535FF4AA0754968636C84B8F3A")
                .build();
        adView.loadAd(adRequest);

        pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        // Pages within three positions of the current one stay alive, so starting at index 2 keeps
        // any existing pages from 0 to 5 without rebuilding their fragments while the user swipes.
        pager.setOffscreenPageLimit(3);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        // The strip is attached after the pager already has its adapter, and takes its tabs from
        // that pager.
        tabStrip.setViewPager(pager);
        tabStrip.setIndicatorColor(CallTimerUtils.getColorCompat(getApplicationContext(), R.color.ColorPrimary));

        // Index 2 opens the third tab instead of the first.
        pager.setCurrentItem(2);

        FeatureUtil.init(getApplicationContext());

        // Run the initial import when neither SMS nor call data has been initialized yet
        boolean initedSms = PrefUtil.getBoolean(getApplicationContext(), "inited_value_sms", false);
        if (!PrefUtil.getBoolean(getApplicationContext(), "inited_value_call", false) && !initedSms) {

            // Both flags default to false when absent. Once either flag is stored as true, the
            // import is not started from here again.
            new InitDataTask(this).execute();
        }

        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        // Records this launch time on the Parse installation; saveInBackground sends it without
        // blocking the UI thread.
        installation.put("latestUse", new Date());
        installation.saveInBackground();
    }

    @Override
    protected void onPause() {
        try {
            // The null check and catch ensure that an ad failure cannot skip super.onPause, which
            // the framework requires to be called.
            if (adView != null) adView.pause();
        }catch (Exception e){
            Log.d("CALL_TIMER", e.getMessage(), e);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        try {
            // This uses the same guard as onPause, so the ad resumes before super.onResume runs,
            // even if the ad call throws.
            if (adView != null) adView.resume();
        }catch (Exception e){
            Log.d("CALL_TIMER", e.getMessage(), e);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        try {
            // The ad view is released together with the activity; any exception is only logged so
            // that super.onDestroy still runs.
            if (adView != null) adView.destroy();
        }catch (Exception e){
            Log.d("CALL_TIMER", e.getMessage(), e);
        }
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true to mark the event as consumed; unknown ids fall through
        // to the default handling.
        switch(item.getItemId()) {
            case R.id.itmLanguage:
                DialogHelper.showLanguageDialog(MainActivity.this);
                return true;
            case R.id.action_setting:
                DialogHelper.openSettingsScreen(MainActivity.this);
                return true;
            case R.id.itmIndicator:
                DialogHelper.showIndicatorsDialog(MainActivity.this);
                return true;
            case R.id.itmMoreApp:
                try {
                    // The market: scheme opens the store app when one can handle it. If none can,
                    // ActivityNotFoundException switches to the same search on the store website.
                    Uri marketUri = Uri.parse("market://search?q=pub:" + "ExampleDev");
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                    marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(marketIntent);
                } catch (ActivityNotFoundException exception) {
                    String url = "http://play.google.com/store/search?q=pub:" + "ExampleDev";
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                return true;
            case R.id.itmRateApp:
                try {
                    // This uses the same store-app-then-website fallback, pointed at this app's
                    // own listing, which is built from its package name.
                    Uri marketUri = Uri.parse("market://details?id=" + getPackageName());
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                    marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(marketIntent);
                } catch (ActivityNotFoundException exception) {
                    String url = "http://play.google.com/store/apps/details?id=" + getPackageName();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                return true;
            case R.id.itmProApp:
                try {
                    // The pro listing is found by appending ".pro" to this app's package name; for
                    // example, x.y becomes x.y.pro.
                    Uri marketUri = Uri.parse("market://details?id=" + getPackageName() + ".pro");
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                    marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(marketIntent);
                } catch (ActivityNotFoundException exception) {
                    String url = "http://play.google.com/store/apps/details?id=" + getPackageName() + ".pro";
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                return true;
            case R.id.action_share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getPackageName());
                sendIntent.setType("text/plain");
                // Wrapping the intent in a chooser always shows the app picker, titled with the
                // share action string.
                startActivity(Intent.createChooser(sendIntent, getString(R.string.action_share)));
                return true;
            case R.id.itmWarning:
                DialogHelper.showSonyWarningDialog(MainActivity.this);
                return true;
            case R.id.itmPrivacy:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://devblog.example/2017/01/privacy-policy-this-privacy-policy.html"))
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        MenuItem menuWarning = menu.findItem(R.id.itmWarning);
        getApplicationContext();
        // The warning item appears only when isSonyDevice() is true, so the itmWarning case above
        // can be reached only on those devices.
        if(CallTimerUtils.isSonyDevice()){
            menuWarning.setVisible(true);
        }
        else {
            menuWarning.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
