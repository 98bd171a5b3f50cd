/*
 * Shows the settings screen as tabs: a ViewPager backed by SettingPagerAdapter with a
 * PagerSlidingTabStrip, plus a banner ad. When the back action reaches onBackPressed, the settings
 * are applied through CallTimerUtils.applySettings before the activity closes. The ad view is
 * paused, resumed and destroyed along with the activity, and any ad failure is only logged so the
 * super lifecycle calls still run.
 */
package com.ixrano.calltimer;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ixrano.calltimer.library.PagerSlidingTabStrip;
import com.ixrano.calltimer.util.CallTimerUtils;

public class SettingActivity extends AppCompatActivity {

    AdView adView;

    ViewPager pager;
    SettingPagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // Unlike the main screen, this one shows the up arrow in the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        adView = (AdView) findViewById(R.id.adView);
        // This uses the same test-device list as the other screens, so those devices receive test
        // ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("DBE036C8A741D4F4636BEFC3D3082667")
                .addTestDevice("D550420A844A65C4B5A31AD68C07890D")
                .addTestDevice("8D249F535FF4AA0754968636C84B8F3A")
                .build();
        adView.loadAd(adRequest);

        pagerAdapter = new SettingPagerAdapter(this, getSupportFragmentManager());
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        // Pages within four positions of the current one stay alive, so settings pages are not
        // rebuilt while the user swipes between them.
        pager.setOffscreenPageLimit(4);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabStrip.setViewPager(pager);
        tabStrip.setIndicatorColor(CallTimerUtils.getColorCompat(getApplicationContext(), R.color.ColorPrimary));
    }

    @Override
    protected void onPause() {
        try {
            // The guard makes sure an ad failure is only logged and super.onPause still runs.
            if (adView != null) adView.pause();
        }catch (Exception e){
            Log.d("CALL_TIMER", e.getMessage(), e);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        try {
            if (adView != null) adView.resume();
        }catch (Exception e){
            Log.d("CALL_TIMER", e.getMessage(), e);
        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Settings are applied here only when the back action reaches onBackPressed, and before
        // super finishes the activity.
        CallTimerUtils.applySettings(getApplicationContext(), null);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        try {
            // The ad view is released with the activity; errors are logged so that super.onDestroy
            // still runs.
            if (adView != null) adView.destroy();
        }catch (Exception e){
            Log.d("CALL_TIMER", e.getMessage(), e);
        }
        super.onDestroy();
    }

}
