/*
 * Checks the About Us screen (drawer row 4). Online, it shows the text and image and saves the
 * image URL under "ABOUTIMAGE". Offline, it still shows the saved text alongside the no-connection
 * view, and tapping that view only recovers after going online. A failed request shows the retry
 * toast while the text stays visible.
 */
package com.jalnerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import com.jalnerel.Utils.Httpurlpath;
import com.jalnerel.Utils.Prefrences;

import org.junit.Test;

public class AboutUsTest extends AppTestBase {

	static final String ABOUT = "Shayri brings short Urdu and Hindi poems, statuses and your own verses together in one place.";

	@Test
	public void aboutIsShownAndCachedForOffline() {
		startApp();
		openScreen(4);
		assertEquals(ABOUT, text(activity.findViewById(R.id.text_scroll), R.id.text_view));
		assertFalse(shown(R.id.network_lost_view));
		ImageView image = activity.findViewById(R.id.main_shayri_image);
		// The image loads on the loader's threads, so the test waits until it is drawn and its
		// progress bar is gone.
		waitFor(() -> image.getDrawable() != null && activity.findViewById(R.id.loader).getVisibility() == View.GONE);
		assertTrue(Prefrences.Read(activity, "ABOUTIMAGE").endsWith("/images/about.png"));

		setOnline(false);
		// Leaving and reopening About Us makes the screen load again while offline.
		openScreen(0);
		openScreen(4);
		assertEquals(ABOUT, text(activity.findViewById(R.id.text_scroll), R.id.text_view));
		assertTrue(shown(R.id.network_lost_view));
		tap(activity.findViewById(R.id.network_lost_view));
		assertTrue(shown(R.id.network_lost_view));
		assertFalse(shown(R.id.text_scroll));

		setOnline(true);
		tap(activity.findViewById(R.id.network_lost_view));
		assertFalse(shown(R.id.network_lost_view));
		assertTrue(shown(R.id.text_scroll));
	}

	@Test
	public void failedRequestAsksToTryAgain() {
		startApp();
		// Pointing the URL at a path the server lacks makes the About request fail.
		Httpurlpath.httpurl = Httpurlpath.httpurl.replace("api.php", "missing.php");
		openScreen(4);
		assertEquals("Please try again..", toast());
		assertTrue(shown(R.id.text_scroll));
	}
}
