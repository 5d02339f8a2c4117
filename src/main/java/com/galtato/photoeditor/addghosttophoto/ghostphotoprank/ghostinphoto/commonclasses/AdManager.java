package com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghostinphoto.commonclasses;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds the shared interstitial and the counters the screens read: interstitialShown turns 1 when
 * the interstitial closes, and adFailureCount counts its failed loads.
 */
public class AdManager {
	/**
	 * Created eagerly, so getInstance never returns null; the ad and the counters themselves are
	 * static fields.
	 */
	private static final AdManager instance = new AdManager();

	public static InterstitialAd interstitialAd;
	public static int interstitialShown, adFailureCount, adsEnabled, screenWidth, screenHeight;

	public static AdManager getInstance() {
		return instance;
	}

	/**
	 * Replaces the shared interstitial with a new one and starts loading it; the counters are not
	 * reset here.
	 */
	public void loadInterstitialAd(String adUnitId, Context context) {
		interstitialAd = new InterstitialAd(context);
		interstitialAd.setAdUnitId(adUnitId);
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Only ever set to 1 here, never cleared; a screen that reads it must reset it to
				// 0 itself.
				interstitialShown = 1;
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				adFailureCount++;
			}
		});
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}
}
