package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for Google Mobile Ads: no ad network is reached. An empty ad unit id fails, any other loads a blank ad. */
public final class AdRequest {
	static final int ERROR_CODE_INVALID_REQUEST = 1;

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}

	/** Answers on the main thread after the caller returns; true when the ad loads. */
	boolean answer(final String adUnitId, final AdListener listener) {
		final boolean loaded = !adUnitId.isEmpty();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (loaded) {
					listener.onAdLoaded();
				} else {
					listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
				}
			}
		});
		return loaded;
	}
}
