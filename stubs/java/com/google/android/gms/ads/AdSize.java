package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads: no ad network is reached. */
public final class AdSize {
	/**
	 * This carries no width or height, unlike the real SMART_BANNER.
	 */
	public static final AdSize SMART_BANNER = new AdSize();
}
