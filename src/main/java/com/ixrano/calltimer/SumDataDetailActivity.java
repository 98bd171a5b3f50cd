/*
 * Shows a usage summary for one summary type passed in the intent extras, mapping it to a mobile,
 * Wi-Fi or roaming AppUsageRecord type in the shared static typeFilter. The screen has a stat-type
 * spinner handled by SumDataNavListener, a banner ad, and a menu offering settings and the filter
 * dialog, with the view-mode item hidden. A SumDataReceiver is registered for the
 * processed-request local broadcast and is removed in onDestroy. reload goes through the chart
 * fragment, so that fragment must be assigned before it is called.
 */
package com.ixrano.calltimer;

import adapter.StatTypeSpinnerAdapter;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Spinner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ixrano.calltimer.util.DialogHelper;

import app.model.AppUsageRecord;
import fragments.BaseChartFragment;

public class SumDataDetailActivity extends BaseDetailActivity {

    AdView adView;
    BroadcastReceiver receiver;
    BaseChartFragment fragment;

    Spinner navSpinner;
    /**
     * -1 remains only when the intent has no extras; a missing "type" key reads as 0.
     */
    private int type = -1;
    /**
     * The month offset comes from the extras and is 0 when the key is absent; it is
     * package-private so other classes in this package can read it.
     */
    int addMonth;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_summary_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // This screen never toggles viewType, but because the field is static and shared it is
        // still reset to 2 here.
        viewType = 2;

        if(getIntent().getExtras() != null) {
            type = getIntent().getExtras().getInt("type");
            addMonth = getIntent().getExtras().getInt("addMonth");

            // Map the selected summary type to the record type filter
            if (type == 5) {
                // Types 5, 6 and 7 select the mobile, Wi-Fi and roaming constants. Any other type,
                // such as 0 when the key is missing, leaves typeFilter at its last shared value,
                // or null.
                typeFilter = new int[]{AppUsageRecord.TYPE_MOBILE};
            } else if (type == 6) {
                typeFilter = new int[]{AppUsageRecord.TYPE_WIFI};
            } else if (type == 7) {
                typeFilter = new int[]{AppUsageRecord.TYPE_ROAMING};
            }
        }

        navSpinner = (Spinner) findViewById(R.id.spinner_nav);
        StatTypeSpinnerAdapter statTypeSpinnerAdapter = new StatTypeSpinnerAdapter(getApplicationContext());
        statTypeSpinnerAdapter.addItems(statTypeSpinnerAdapter.getStatTypes());
        navSpinner.setAdapter(statTypeSpinnerAdapter);

        // Spinner selections are handled by SumDataNavListener, which is given this activity.
        navSpinner.setOnItemSelectedListener(new SumDataNavListener(SumDataDetailActivity.this));

        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("DBE036C8A741D4F4636BEFC3D3082667")
                .addTestDevice("D550420A844A65C4B5A31AD68C07890D")
                .addTestDevice("8D249F535FF4AA0754968636C84B8F3A")
                .build();
        adView.loadAd(adRequest);

        receiver = new SumDataReceiver(this);
        // The receiver hears only in-process broadcasts with the REQUEST_PROCESSED action, on the
        // application context.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(receiver, new IntentFilter("com.ixrano.calltimer.ProcessService.REQUEST_PROCESSED"));
    }

    @Override
    protected void onPause() {
        try {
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
    protected void onDestroy() {
        // Unregistering before the ad teardown ensures no broadcast reaches the receiver after
        // destruction starts.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(receiver);

        try {
            if (adView != null) adView.destroy();
        }catch (Exception e){
            Log.d("CALL_TIMER", e.getMessage(), e);
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.summary_detail, menu);
        // The shared summary_detail menu is reused with the view-mode item hidden, so
        // onOptionsItemSelected here has no case for it.
        menu.findItem(R.id.action_type_view).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_setting) {
            DialogHelper.openSettingsScreen(SumDataDetailActivity.this);
        }
        else if (id == R.id.action_filter) {
            // The dialog receives the static typeFilter array, which is null if no detail screen
            // has mapped a type yet.
            DialogHelper.showFilterDialog(SumDataDetailActivity.this, BaseDetailActivity.typeFilter);
        }

        // Every item is also passed to the super implementation, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void reload(){
        // Delegates to the chart fragment with true; fragment must already be assigned or this
        // throws a NullPointerException.
        fragment.startLoad(true);
    }
}
