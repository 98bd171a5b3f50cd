// Stand-in for com.google.android.gms.ads.AdView of Google Play services ads (not served here):
// a plain View that takes the screens' calls; no ad is fetched or shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * Banner place of the ads service. It keeps the last request and its paused/destroyed state;
 * it reaches no server and draws nothing.
 */
public class AdView extends View {
    private AdRequest request;
    private boolean paused;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        request = adRequest;
        Log.d("CALL_TIMER", "AdView stand-in: loadAd, nothing fetched");
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        destroyed = true;
        request = null;
    }

    /** The last request given to loadAd, null before it and after destroy. */
    public AdRequest getRequest() {
        return request;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
