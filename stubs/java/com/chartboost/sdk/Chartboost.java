/*
 * Records calls only: startWithAppId keeps the app id, ignoring activity and signature, and cache
 * and show calls append a label where the real SDK fetches or displays ads.
 */
package com.chartboost.sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Chartboost SDK: shows no ad; keeps what the game asked of it. */
public final class Chartboost {
	public static String appId;
	public static ChartboostDelegate delegate;
	public static Activity activity;
	public static String step;
	/** "interstitial Default", "rewardedVideo Home", "moreApps Home": what was cached, and shown. */
	public static final List<String> cached = new ArrayList<String>();
	public static final List<String> shown = new ArrayList<String>();

	public static void startWithAppId(Activity activity, String appId, String appSignature) {
		Chartboost.appId = appId;
	}

	public static void setDelegate(ChartboostDelegate delegate) {
		Chartboost.delegate = delegate;
	}

	public static void onCreate(Activity activity) {
		lifecycle(activity, "create");
	}

	public static void onStart(Activity activity) {
		lifecycle(activity, "start");
	}

	public static void onResume(Activity activity) {
		lifecycle(activity, "resume");
	}

	public static void onPause(Activity activity) {
		lifecycle(activity, "pause");
	}

	public static void onStop(Activity activity) {
		lifecycle(activity, "stop");
	}

	public static void onDestroy(Activity activity) {
		lifecycle(activity, "destroy");
	}

	private static void lifecycle(Activity activity, String step) {
		Chartboost.activity = activity;
		Chartboost.step = step;
	}

	public static void cacheInterstitial(String location) {
		cached.add("interstitial " + location);
	}

	public static void cacheRewardedVideo(String location) {
		cached.add("rewardedVideo " + location);
	}

	public static void showInterstitial(String location) {
		shown.add("interstitial " + location);
	}

	public static void showMoreApps(String location) {
		shown.add("moreApps " + location);
	}
}
