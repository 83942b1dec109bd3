/*
 * Runs the LegSurgery activity under Robolectric against a local AdServer and checks its game
 * view, overlay, Google ads, exit dialog and Chartboost calls. The Chartboost class keeps every
 * call in static fields and lists, so these are cleared before each activity is built. The Google
 * ad classes answer load requests by posting to the main looper, so tests idle that looper before
 * they read toasts or layout state.
 */
package com.ixmelin.kneesurgery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chartboost.sdk.Chartboost;
import com.galnovex.Global;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import example.ads.AdServer;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LegSurgeryTest {
	private AdServer server;
	private ActivityController<LegSurgery> controller;
	private LegSurgery game;

	@Before
	public void start() throws Exception {
		server = new AdServer();
		Global.base_url = server.baseUrl();
		// These static lists survive from test to test in the same JVM, so they are emptied before
		// setup for only this activity's calls to count.
		Chartboost.cached.clear();
		Chartboost.shown.clear();
		controller = Robolectric.buildActivity(LegSurgery.class).setup();
		game = controller.get();
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void startShowsTheGameTheOverlayAndTheAds() throws Exception {
		final ImageView overlay = game.findViewById(com.galnovex.R.id.banner_img);
		LegSurgeryStart.waitFor(() -> LegSurgeryStart.image(overlay) != null);
		ViewGroup content = game.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		// SIZES[3], 480x320, is the landscape interstitial, so the game shows the overlay in
		// landscape.
		assertEquals(AdServer.SIZES[3], LegSurgeryStart.image(overlay));
		assertTrue(((RelativeLayout) content.getChildAt(1)).getChildAt(0) instanceof AdView);
		// The Google interstitial request fails in this setup, and the activity reports the
		// failure with this toast.
		assertEquals("Interstitial Ads loading failed", ShadowToast.getTextOfLatestToast());
		assertEquals("", Chartboost.appId);
		assertTrue(Chartboost.delegate != null);
	}

	@Test
	public void backAndTheNativeBackKeyOpenTheExitDialog() {
		game.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Exit the Game", shadowOf(dialog).getTitle());
		assertEquals("Are you sure?", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// The static native back callback must open a new dialog of its own, not reuse the one
		// that was dismissed.
		LegSurgery.onKeyBackClicked();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != dialog && ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void showAdAsksAgainForTheInterstitialThatFailed() {
		shadowOf(Looper.getMainLooper()).idle();
		// Idling first lets the failure toast from startup appear; resetting then ensures that the
		// toast checked below comes from showAd's new request.
		ShadowToast.reset();
		LegSurgery.showAd();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Interstitial Ads loading failed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void chartboostGetsTheLifecycleTheInterstitialAndTheDismissals() {
		assertSame(game, Chartboost.activity);
		assertEquals("resume", Chartboost.step);
		controller.pause();
		assertEquals("pause", Chartboost.step);
		controller.stop();
		assertEquals("stop", Chartboost.step);
		// Robolectric's restart ends with onStart, so the last step recorded is "start".
		controller.restart();
		assertEquals("start", Chartboost.step);
		controller.stop().destroy();
		assertEquals("destroy", Chartboost.step);
		game.showCBInterstitial();
		Chartboost.delegate.didDismissInterstitial("Default");
		Chartboost.delegate.didDismissRewardedVideo("Home");
		Chartboost.delegate.didDismissMoreApps("Home");
		// Taken together, showing the interstitial and the three dismissals must cache and show
		// exactly these entries, in this order.
		assertEquals("[interstitial Default, rewardedVideo Home]", Chartboost.cached.toString());
		assertEquals("[interstitial Default, moreApps Home]", Chartboost.shown.toString());
	}

	@Test
	public void aLoadedBannerAdLaysItsLayoutOutAgain() {
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup content = game.findViewById(android.R.id.content);
		RelativeLayout layout = (RelativeLayout) content.getChildAt(1);
		// After idling, the layout has settled. The banner's listener is then read from the
		// AdView's private field and called by hand to trigger a new layout.
		assertFalse(layout.isLayoutRequested());
		((AdListener) ReflectionHelpers.getField(layout.getChildAt(0), "listener")).onAdLoaded();
		assertTrue(layout.isLayoutRequested());
	}
}
