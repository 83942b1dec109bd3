package com.ixmelin.kneesurgery;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galnovex.Global;

import example.ads.AdServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: LegSurgery under Robolectric against the ad server stand-in; prints what the screen holds. */
@RunWith(RobolectricTestRunner.class)
public class LegSurgeryStart {
	@Test
	public void start() throws Exception {
		AdServer server = new AdServer();
		Global.base_url = server.baseUrl();
		final LegSurgery game = Robolectric.buildActivity(LegSurgery.class).setup().get();
		// Printed only once the overlay image has arrived from the server's thread; printed
		// earlier, the overlay would show no image.
		waitFor(() -> image(game.findViewById(com.galnovex.R.id.banner_img)) != null);
		print(game.getWindow().getDecorView(), "");
		server.stop();
	}

	/** Runs the main looper, on the clock, until the condition holds: the ad server and Picasso answer on their own threads. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The wait is bounded at 200 rounds: about 10 s of real sleep and 20 s of looper time. It
		// returns whether or not the condition ever held, so callers assert afterwards.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			// The sleep gives the server and Picasso threads time to answer. The idle then runs
			// main-looper tasks due within 100 ms.
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** The width x height of the image that the view shows, or null. */
	public static String image(ImageView view) {
		// No drawable, or one that is not a bitmap, counts as no image.
		if (!(view.getDrawable() instanceof BitmapDrawable)) {
			return null;
		}
		BitmapDrawable drawable = (BitmapDrawable) view.getDrawable();
		return drawable.getBitmap().getWidth() + "x" + drawable.getBitmap().getHeight();
	}

	private static void print(View view, String indent) {
		// Views with no id (NO_ID is -1) print none.
		String id = view.getId() > 0 ? " id/" + view.getResources().getResourceEntryName(view.getId()) : "";
		String visibility = view.getVisibility() == View.VISIBLE ? "visible" : view.getVisibility() == View.GONE ? "gone" : "invisible";
		String image = view instanceof ImageView ? " image " + image((ImageView) view) : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + " " + visibility + image);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
