package com.chartboost.sdk;

/** Stand-in for Chartboost's delegate: the SDK calls it when an ad is dismissed. */
public abstract class ChartboostDelegate {
	public void didDismissInterstitial(String location) {
	}

	public void didDismissMoreApps(String location) {
	}

	public void didDismissRewardedVideo(String location) {
	}
}
