package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's ad listener: onAdLoaded() runs when an ad has loaded; the closed and
 * failed-to-load callbacks are empty by default.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
