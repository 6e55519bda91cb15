/*
 * Stand-in for the ad SDK's AdListener (stubs/): no ad service is reached. Only the callbacks
 * that arAd2 and arAd2Listener_AdMob override.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() { }
    public void onAdFailedToLoad(int errorCode) { }
    public void onAdOpened() { }
    public void onAdClicked() { }
    public void onAdLeftApplication() { }
    public void onAdClosed() { }
}
