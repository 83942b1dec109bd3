/*
 * Tests WebServiceBannerSystem under Robolectric against a local AdServer. Before each test,
 * Global.base_url is pointed at a fresh server, and a plain Activity and a WebServiceBannerSystem
 * are built on it. The tests check the interstitial overlay and the top or bottom banner: which
 * images they fetch, the POST the server records, the intent a tap starts, the layout rules, and
 * the repeat timer. Images arrive from other threads, so checks on them poll through
 * LegSurgeryStart.waitFor, while timed behaviour runs on Robolectric's clock through runFor.
 */
package com.galnovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixmelin.kneesurgery.LegSurgeryStart;

import example.ads.AdServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WebServiceBannerSystemTest {
	private AdServer server;
	private ActivityController<Activity> controller;
	private Activity act;
	private WebServiceBannerSystem web;

	@Before
	public void start() throws Exception {
		server = new AdServer();
		// Global.base_url is static, so it must be set before WebServiceBannerSystem is built for
		// its requests to reach this test's server, which binds a fresh port each time.
		Global.base_url = server.baseUrl();
		controller = Robolectric.buildActivity(Activity.class).setup();
		act = controller.get();
		web = new WebServiceBannerSystem(act);
	}

	@After
	public void stop() {
		server.stop();
	}

	private static void assertShows(final ImageView view, final String size) throws InterruptedException {
		// waitFor stops after 200 rounds without failing, so on a timeout it is the assertEquals
		// after it that fails.
		LegSurgeryStart.waitFor(() -> size.equals(LegSurgeryStart.image(view)));
		assertEquals(size, LegSurgeryStart.image(view));
	}

	private void assertTapOpensTheDestination(View view) throws InterruptedException {
		view.performClick();
		LegSurgeryStart.waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
		Intent intent = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The server builds UrlDestination from the packageId of the request, so a match proves
		// that the package name went out and came back into the tap's VIEW intent.
		assertEquals(server.address() + "/app?id=" + act.getPackageName(), intent.getDataString());
	}

	private static void runFor(int seconds) {
		// idleFor moves Robolectric's clock forward and runs every task posted with a delay up to
		// that point, without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void theInterstitialShowsTheAnswerToARequestThatNamesTheDeviceAndThePackage() throws Exception {
		web.initInterstitial();
		ImageView image = act.findViewById(R.id.banner_img);
		web.setInterstitialPortrait();
		assertShows(image, AdServer.SIZES[1]);
		// The recorded list must hold exactly one entry, the POST with the IP and package as its
		// query.
		assertEquals("[POST ipAddress=" + Global.ip + "&packageId=" + act.getPackageName() + "]", server.requests.toString());
		assertFalse(String.valueOf(Global.ip).startsWith("127."));
		// The landscape banner URL (480x32) is stored even though only the portrait interstitial
		// was asked for, so one answer fills every field.
		assertEquals(server.address() + "/img/480x32.png", Global.land_banner_url);
		assertTapOpensTheDestination(image);
		web.hidenBannerView();
		assertEquals(View.GONE, image.getVisibility());
	}

	@Test
	public void anAnswerThatLacksAFieldLoadsNoImage() throws Exception {
		// The answer leaves out the landscape interstitial URL. Clearing land_banner_url lets the
		// next wait detect that the answer has arrived, because bannerLandscapeImg is still sent.
		server.omit = "InterstitialLandscapeImg";
		Global.land_banner_url = "";
		web.initInterstitial();
		web.setInterstitialLandscape();
		LegSurgeryStart.waitFor(() -> !Global.land_banner_url.isEmpty());
		// One more second gives any image load time to finish before the view is checked for
		// having no image.
		runFor(1);
		assertNull(LegSurgeryStart.image(act.findViewById(R.id.banner_img)));
	}

	@Test
	public void theOverlayClosesAndComesBackAfterItsTimeOnlyWhenRepeatingAndOnline() {
		web.initInterstitial();
		// Without setRepeat(true), the overlay is still detached 2 seconds after close, past its
		// 1-second repeat time.
		web.setRepeatTime(1);
		View overlay = (View) act.findViewById(R.id.banner_img).getParent();
		act.findViewById(R.id.close).performClick();
		runFor(2);
		assertNull(overlay.getParent());

		web.initInterstitial();
		web.setRepeat(true);
		web.setRepeatTime(3);
		overlay = (View) act.findViewById(R.id.banner_img).getParent();
		act.findViewById(R.id.close).performClick();
		runFor(2);
		// With a repeat time of 3 seconds, the overlay is still gone after 2 seconds and is back
		// on the decor view at 3.
		assertNull(overlay.getParent());
		runFor(1);
		assertSame(act.getWindow().getDecorView(), overlay.getParent());
		ConnectivityManager connectivity = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		// A null active network makes the device offline, so the next repeat removes the overlay
		// again instead of showing it.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		runFor(1);
		assertNull(overlay.getParent());

		shadowOf(connectivity).setActiveNetworkInfo(online);
		web.closeInterstitialBanner();
		// Four seconds covers a full 3-second repeat, so this shows that closeInterstitialBanner
		// stops the repeating.
		runFor(4);
		assertNull(overlay.getParent());

		web.initInterstitial();
		web.setRepeat(true);
		controller.pause().stop().destroy();
		runFor(2);
		// Robolectric reports Duration.ZERO when no task is queued, so destroying the activity
		// must cancel the pending repeat.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void theBannerShowsEachImageAtTheTopOrTheBottomOpensItsDestinationAndCloses() throws Exception {
		web.initBanner();
		View banner = act.findViewById(R.id.banner_rel);
		ImageView image = act.findViewById(R.id.bannerview);
		assertSame(act.getWindow().getDecorView(), banner.getParent());
		web.setBannerPortrait();
		assertShows(image, AdServer.SIZES[0]);
		web.setBannerLandscape();
		assertShows(image, AdServer.SIZES[2]);
		assertTapOpensTheDestination(image);

		// The params are read once before the setters run, so the checks below pass only if the
		// setters change this same object in place.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) act.findViewById(R.id.top_banner).getLayoutParams();
		web.setBannerHeight(40);
		web.setTopBanner();
		assertTrue(params.getRule(RelativeLayout.ALIGN_PARENT_TOP) != 0);
		// A top banner of 40 adds the status bar height above it, while the bottom banner below
		// keeps exactly 40.
		assertEquals(40 + web.b.getStatusBarHeight(), params.height);
		web.setBottomBanner();
		assertTrue(params.getRule(RelativeLayout.ALIGN_PARENT_TOP) == 0 && params.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM) != 0);
		assertEquals(40, params.height);

		// closeBannerView only hides the image; closeBanner then detaches the whole layout from
		// the decor view.
		web.closeBannerView();
		assertEquals(View.GONE, image.getVisibility());
		web.closeBanner();
		assertNull(banner.getParent());
	}
}
