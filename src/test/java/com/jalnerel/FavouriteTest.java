/*
 * Drives the favourites screen (drawer row 2). Items 1 and 3 are marked as favourites for device-1
 * straight through the API before the app starts, so the first load already returns both. The
 * tests cover liking, unfavouriting rows until the empty state appears, copying text, and
 * downloading images, including a failing download.
 */
package com.jalnerel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalnerel.adapter.FavouriteListAdapter;
import com.jalnerel.objects.ShayriListObj;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class FavouriteTest extends AppTestBase {

	void openFavourites() throws Exception {
		// device-1 is the ANDROID_ID that AppTestBase sets, so the app's own requests see these
		// favourites.
		apiPost("setFavourite", "deviceid=device-1&id=1");
		apiPost("setFavourite", "deviceid=device-1&id=3");
		startApp();
		openScreen(2);
		assertTrue(list().getAdapter() instanceof FavouriteListAdapter);
	}

	@Test
	public void likeThenUnfavouriteUntilEmpty() throws Exception {
		openFavourites();
		assertEquals(2, list().getAdapter().getCount());
		assertEquals("Baarish ki boondon mein teri yaadon ki sargam hai.", text(row(0), R.id.main_shayri_text));
		assertEquals(R.drawable.bookmark_active, icon(row(0), R.id.bookmark_text));

		// an empty stored count likes up from 0
		((FavouriteListAdapter) list().getAdapter()).list.get(1).setFeedLikeCount("");
		tap(row(1).findViewById(R.id.like_btn));
		assertEquals("1", text(row(1), R.id.like_count_view));
		assertEquals(R.drawable.heart_active, icon(row(1), R.id.like_btn));
		tap(row(1).findViewById(R.id.like_btn));
		assertEquals("0", text(row(1), R.id.like_count_view));
		assertEquals(R.drawable.hearn_disactive, icon(row(1), R.id.like_btn));

		// On this screen, unfavouriting removes the row instead of switching its icon, and the
		// empty text stays hidden while a row remains.
		tap(row(0).findViewById(R.id.bookmark_text));
		assertEquals("Remove from favourite", toast());
		assertEquals(1, list().getAdapter().getCount());
		assertFalse(shown(R.id.no_post));
		tap(row(0).findViewById(R.id.bookmark_text));
		assertEquals(0, list().getAdapter().getCount());
		assertFalse(shown(R.id.listView));
		assertTrue(shown(R.id.no_post));
	}

	@Test
	public void copyAndDownload() throws Exception {
		openFavourites();
		// Copying starts no request, so a plain click is enough; the clipboard gets the text
		// followed by a newline.
		row(1).findViewById(R.id.copy_text).performClick();
		assertEquals("Phool ki khushboo si ho tum, har saans mein basi ho tum.\n", clipboard());
		assertEquals("Copied", toast());
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/images/rain.png")), download(row(0)));
		assertEquals("Downlaoded", toast());

		ShayriListObj item = ((FavouriteListAdapter) list().getAdapter()).list.get(1);
		// Renaming the image file to one the server lacks forces the download to fail, which must
		// show the retry toast.
		item.setFeedImageUrl(item.getFeedImageUrl().replace("rose.png", "gone.png"));
		tap(row(1).findViewById(R.id.download_image));
		assertEquals("Please try again..", toast());
	}
}
