package com.ixmelin.kneesurgery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chartboost.sdk.Chartboost;
import com.galnovex.Global;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LegSurgeryTest {
	private AdServer server;
	private ActivityController<LegSurgery> controller;
	private LegSurgery game;

	@Before
	public void start() throws Exception {
		server = new AdServer();
		Global.base_url = server.baseUrl();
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
		final ImageView overlay = (ImageView) game.findViewById(com.galnovex.R.id.banner_img);
		LegSurgeryStart.waitFor(() -> LegSurgeryStart.image(overlay) != null);
		ViewGroup content = (ViewGroup) game.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertEquals(AdServer.SIZES[3], LegSurgeryStart.image(overlay));
		assertTrue(((RelativeLayout) content.getChildAt(1)).getChildAt(0) instanceof AdView);
		assertEquals("Interstitial Ads loading failed", ShadowToast.getTextOfLatestToast());
		assertEquals("", Chartboost.appId);
		assertTrue(Chartboost.delegate != null);
	}
}
