/*
 * Shows an SMS summary for one summary type passed in the intent extras, with a stat-type spinner
 * handled by SumSmsNavListener, a banner ad, and a menu for settings, filtering and view mode.
 * onCreate resets the shared static viewType and maps the intent's type onto the shared static
 * typeFilter, which the filter dialog receives. A SumSmsReceiver is registered for the
 * processed-request local broadcast and is removed in onDestroy. reload and the view-mode toggle
 * both act through the chart fragment, so that fragment must be assigned before either is used.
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
import com.ixrano.calltimer.util.CallTimerUtils;
import com.ixrano.calltimer.util.DialogHelper;

import fragments.BaseChartFragment;

public class SumSmsDetailActivity extends BaseDetailActivity {

    AdView adView;
    BroadcastReceiver receiver;
    BaseChartFragment fragment;
    Spinner navSpinner;
    /**
     * -1 remains only when the intent has no extras; a missing "type" key reads as 0, which maps
     * to no filter.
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
        // The field is static and shared with the other detail screens, so it is reset to 2 on
        // each create.
        viewType = 2;

        if(getIntent().getExtras() != null) {
            type = getIntent().getExtras().getInt("type");
            addMonth = getIntent().getExtras().getInt("addMonth");

            // Map the selected summary type to the record type filter
            if (type == 2) {
                // Types 2, 1, 8 and 9 map to filters {1}, {2}, {4} and {3}, the same values the
                // call screen uses for types 4, 3, 10 and 11. Any other type leaves typeFilter at
                // its last shared value, or null.
                typeFilter = new int[]{1};
            } else if (type == 1) {
                typeFilter = new int[]{2};
            } else if (type == 8) {
                typeFilter = new int[]{4};
            } else if (type == 9) {
                typeFilter = new int[]{3};
            }
        }

        navSpinner = (Spinner) findViewById(R.id.spinner_nav);
        StatTypeSpinnerAdapter statTypeSpinnerAdapter = new StatTypeSpinnerAdapter(getApplicationContext());
        statTypeSpinnerAdapter.addItems(statTypeSpinnerAdapter.getStatTypes());
        navSpinner.setAdapter(statTypeSpinnerAdapter);

        navSpinner.setOnItemSelectedListener(new SumSmsNavListener(SumSmsDetailActivity.this));

        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("DBE036C8A741D4F4636BEFC3D3082667")
                .addTestDevice("D550420A844A65C4B5A31AD68C07890D")
                .addTestDevice("8D249F535FF4AA0754968636C84B8F3A")
                .build();
        adView.loadAd(adRequest);

        receiver = new SumSmsReceiver(this);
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
        // Unregistering first ensures no broadcast reaches the receiver once teardown has begun.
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
        // Returning true shows the menu without calling the super implementation.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_setting) {
            DialogHelper.openSettingsScreen(SumSmsDetailActivity.this);
        }
        else if (id == R.id.action_filter) {
            // The dialog receives the static typeFilter array, which is null if no detail screen
            // has mapped a type yet.
            DialogHelper.showFilterDialog(SumSmsDetailActivity.this, BaseDetailActivity.typeFilter);
        }
        else if (id == R.id.action_type_view) {
            // Switches between the message list (1) and the per-address view (2); the icon then
            // shows the other mode.
            if(viewType == 1) {
                viewType = 2;
                item.setIcon(CallTimerUtils.getDrawableCompat(getApplicationContext(), R.drawable.ic_detail));
            }
            else{
                viewType = 1;
                item.setIcon(CallTimerUtils.getDrawableCompat(getApplicationContext(), R.drawable.ic_group));
            }
            // The new mode goes to the load task inside the chart fragment; fragment must be
            // assigned by then or this throws a NullPointerException.
            fragment.loadTask.showTab(viewType);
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
