package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's ad request (no ad service is reached here): it carries nothing, and
 * every load made with it completes with a blank ad.
 */
public final class AdRequest {

    public static final class Builder {

        /** Adds a test device; the stand-in serves every device alike. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
