package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ads SDK's interstitial ad (no ad service is reached here). A load completes
 * with a blank ad posted to the main looper; a() shows a loaded ad, which reports itself closed at
 * once and is then no longer loaded.
 */
public class g {

    /** a_4.a() tells whether an ad has loaded and not yet been shown. */
    public final State a_4 = new State();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private a listener;
    private boolean loaded;

    public g(Context context) {
    }

    /** Sets the ad unit; the stand-in serves every unit alike. */
    public void a(String adUnitId) {
    }

    public void a(a listener) {
        this.listener = listener;
    }

    public void a(AdRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.d();
                }
            }
        });
    }

    public void a() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    public final class State {
        public boolean a() {
            return loaded;
        }
    }
}
