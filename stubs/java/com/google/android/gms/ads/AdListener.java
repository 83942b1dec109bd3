package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads: no ad network is reached. */
public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
