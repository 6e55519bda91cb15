/*
 * Stand-in for the ad SDK's InterstitialAd (stubs/): no network and no ad content. Loading with
 * an ad unit id tells the listener it loaded, without one that it failed with INVALID_REQUEST;
 * showing a loaded ad tells it the ad opened and closed. Listeners are told on the main thread,
 * after the call returns, as the SDK does.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private String ad_unit_id;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) { }

    public void setAdUnitId(String id) { ad_unit_id = id; }
    public String getAdUnitId() { return ad_unit_id; }
    public void setAdListener(AdListener l) { listener = l; }
    public boolean isLoaded() { return loaded; }

    public void loadAd(AdRequest request) {
        main.post(() -> {
            loaded = ad_unit_id != null && !ad_unit_id.isEmpty();
            if (listener == null) return;
            if (loaded) listener.onAdLoaded();
            else listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
        });
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        main.post(() -> {
            if (listener == null) return;
            listener.onAdOpened();
            listener.onAdClosed();
        });
    }
}
