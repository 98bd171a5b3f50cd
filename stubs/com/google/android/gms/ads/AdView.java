// Stand-in for com.google.android.gms.ads.AdView of Google Play services ads (not served here):
// a plain View that takes the screens' calls; no ad is fetched or shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * Banner place of the ads service. It reaches no server and draws nothing.
 */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        Log.d("CALL_TIMER", "AdView stand-in: loadAd for " + adRequest.testDevices.size() + " test devices, nothing fetched");
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
