package com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghostinphoto.commonclasses;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.a;
import com.google.android.gms.ads.g;

/**
 * Holds the shared interstitial and the counters the screens read: interstitialShown turns 1 when
 * the interstitial closes, and adFailureCount counts its failed loads.
 */
public class AdManager {
	private static final AdManager instance = new AdManager();

	public static g interstitialAd;
	public static int interstitialShown, adFailureCount, adsEnabled, adRequestCount, screenWidth, screenHeight;

	public static AdManager getInstance() {
		return instance;
	}

	public void loadInterstitialAd(String adUnitId, Context context) {
		interstitialAd = new g(context);
		interstitialAd.a(adUnitId);
		interstitialAd.a(new a() {
			@Override
			public void onAdClosed() {
				interstitialShown = 1;
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				adFailureCount++;
			}
		});
		interstitialAd.a(new AdRequest.Builder().build());
	}
}
