package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's ad listener: d() runs when an ad has loaded; the closed and
 * failed-to-load callbacks are empty by default.
 */
public abstract class a {

    public void d() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
