/*
 * Drives the feed, which startApp opens as drawer row 0. Favourites and likes are seeded through
 * the API to check that the like count is shared across devices while the heart and bookmark icons
 * are per device. The tests cover like and unlike with the count held at zero and above,
 * independence from other adapter instances, and row recycling with empty fields. They also cover
 * favourite toasts, copy and download, and offline actions followed by the screen's retry.
 */
package com.jalnerel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalnerel.adapter.ShayriListAdapter;
import com.jalnerel.objects.ShayriListObj;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FeedTest extends AppTestBase {

	@Test
	public void feedRowsShowImageTextCountAndStates() throws Exception {
		// A like by device-2 raises the count to 1 but leaves device-1's heart inactive, because
		// islike is reported per device.
		apiPost("setLike", "deviceid=device-2&id=1&type=shayri");
		// This favourite belongs to device-1 and appears as the active bookmark on row 1, while
		// row 0 stays inactive.
		apiPost("setFavourite", "deviceid=device-1&id=2");
		startApp();
		assertTrue(list().getAdapter() instanceof ShayriListAdapter);
		assertEquals(3, list().getAdapter().getCount());
		View first = row(0);
		assertEquals("Phool ki khushboo si ho tum, har saans mein basi ho tum.", text(first, R.id.main_shayri_text));
		assertEquals("1", text(first, R.id.like_count_view));
		assertEquals(R.drawable.hearn_disactive, icon(first, R.id.like_btn));
		assertEquals(R.drawable.bookmark_deactive, icon(first, R.id.bookmark_text));
		assertEquals(R.drawable.bookmark_active, icon(row(1), R.id.bookmark_text));
		ImageView image = first.findViewById(R.id.main_shayri_image);
		// Row images load asynchronously, so the test polls until the drawable is set and the
		// row's progress bar is gone.
		waitFor(() -> image.getDrawable() != null && first.findViewById(R.id.loader).getVisibility() == View.GONE);
	}

	@Test
	public void likeThenUnlikeNeverBelowZero() throws Exception {
		startApp();
		// tap waits for the like request, so the count and icon read here are the values after the
		// server answered.
		tap(row(0).findViewById(R.id.like_btn));
		assertEquals("1", text(row(0), R.id.like_count_view));
		assertEquals(R.drawable.heart_active, icon(row(0), R.id.like_btn));
		tap(row(0).findViewById(R.id.like_btn));
		assertEquals("0", text(row(0), R.id.like_count_view));
		assertEquals(R.drawable.hearn_disactive, icon(row(0), R.id.like_btn));

		// liked elsewhere meanwhile: the server unlikes, and the shown 0 stays 0
		apiPost("setLike", "deviceid=device-1&id=1&type=shayri");
		tap(row(0).findViewById(R.id.like_btn));
		// The server now reports an unlike, yet the row shows 0, not -1, so the shown count is
		// held at zero.
		assertEquals("0", text(row(0), R.id.like_count_view));
	}

	@Test
	public void anotherAdapterLeavesTheFeedAlone() {
		startApp();
		// This adapter is built on a detached ListView and never shown; the like below must still
		// refresh the feed, which uses the adapter the fragment assigned to its own adapter field.
		new ShayriListAdapter(activity, new ArrayList<ShayriListObj>(), new ListView(activity), null);
		assertEquals(3, list().getAdapter().getCount());
		tap(row(0).findViewById(R.id.like_btn));
		assertEquals("1", text(row(0), R.id.like_count_view));
	}

	@Test
	public void emptyFieldsClearARecycledRowAndLikeCountsFromZero() {
		startApp();
		// Passing row 0's view as the convertView for position 2 mimics list recycling, so the
		// cleared image, text and count prove that empty fields reset the views instead of leaving
		// row 0's values.
		View recycled = row(0);
		ImageView image = recycled.findViewById(R.id.main_shayri_image);
		waitFor(() -> image.getDrawable() != null);
		ShayriListObj item = ((ShayriListAdapter) list().getAdapter()).list.get(2);
		item.setFeedImageUrl("");
		item.setFeedText("");
		item.setFeedLikeCount("");
		list().getAdapter().getView(2, recycled, list());
		assertNull(image.getDrawable());
		assertEquals("", text(recycled, R.id.main_shayri_text));
		assertEquals("", text(recycled, R.id.like_count_view));

		// The count was emptied above, and one like gives "1", so an empty count is treated as 0.
		tap(row(2).findViewById(R.id.like_btn));
		assertEquals("1", text(row(2), R.id.like_count_view));
	}

	@Test
	public void favouriteThenUnfavourite() {
		startApp();
		// Unlike the favourites screen, the feed keeps the row and only switches the bookmark icon
		// and toast.
		tap(row(2).findViewById(R.id.bookmark_text));
		assertEquals("Add to favourite", toast());
		assertEquals(R.drawable.bookmark_active, icon(row(2), R.id.bookmark_text));
		tap(row(2).findViewById(R.id.bookmark_text));
		assertEquals("Remove from favourite", toast());
		assertEquals(R.drawable.bookmark_deactive, icon(row(2), R.id.bookmark_text));
	}

	@Test
	public void copyAndDownload() throws Exception {
		startApp();
		row(1).findViewById(R.id.copy_text).performClick();
		assertEquals("Chaand bhi sharma jaaye, jab tum muskurati ho raat mein.\n", clipboard());
		assertEquals("Copied", toast());
		// The saved file must match the bytes the server serves for row 0's image.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/images/rose.png")), download(row(0)));
		assertEquals("Downlaoded", toast());

		ShayriListObj item = ((ShayriListAdapter) list().getAdapter()).list.get(1);
		item.setFeedImageUrl(item.getFeedImageUrl().replace("moon.png", "gone.png"));
		tap(row(1).findViewById(R.id.download_image));
		assertEquals("Please try again..", toast());
	}

	@Test
	public void offlineActionsAskForNetworkAndScreenRetries() {
		startApp();
		setOnline(false);
		// Each action checks connectivity before any request, and the toast is reset so every
		// assertion sees only that action's message.
		for (int id : new int[] {R.id.like_btn, R.id.bookmark_text, R.id.download_image}) {
			ShadowToast.reset();
			tap(row(0).findViewById(id));
			assertEquals("Please check network connection..", toast());
		}
		// Reopening the feed runs loadList while offline, which swaps the list for the
		// no-connection view.
		openScreen(0);
		assertTrue(shown(R.id.network_lost_view));
		setOnline(true);
		tap(activity.findViewById(R.id.network_lost_view));
		assertEquals(3, list().getAdapter().getCount());
	}
}
