package com.jalnerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalnerel.adapter.StatusListAdapter;

import org.junit.Test;

public class StatusTest extends AppTestBase {

	@Test
	public void statusLikeUnlikeAndCopy() {
		startApp();
		openScreen(1);
		assertTrue(list().getAdapter() instanceof StatusListAdapter);
		assertEquals(2, list().getAdapter().getCount());
		assertEquals("Khud par bharosa rakho, raaste khud banenge.", text(row(1), R.id.slogan_text));
		assertEquals(R.drawable.like_red, icon(row(1), R.id.like_btn));

		// an empty stored count likes up from 0
		((StatusListAdapter) list().getAdapter()).list.get(1).setFeedLikeCount("");
		tap(row(1).findViewById(R.id.like_btn));
		assertEquals("1", text(row(1), R.id.like_count_view));
		assertEquals(R.drawable.heart_active, icon(row(1), R.id.like_btn));
		tap(row(1).findViewById(R.id.like_btn));
		assertEquals("0", text(row(1), R.id.like_count_view));
		assertEquals(R.drawable.like_red, icon(row(1), R.id.like_btn));

		row(0).findViewById(R.id.copy_text).performClick();
		assertEquals("Zindagi ek safar hai, muskurate raho.\n", clipboard());
		assertEquals("Copied", toast());
	}
}
