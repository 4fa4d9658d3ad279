package com.jalnerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AbsListView;
import android.widget.EditText;

import com.jalnerel.Utils.Httpurlpath;
import com.jalnerel.fragments.MyShayriFragment;

import org.junit.Test;

public class MyShayriTest extends AppTestBase {

	static final String VERSE = "Dil ki baat kahi nahi jaati, bas mehsoos ki jaati hai";

	MyShayriFragment openMyShayri() {
		startApp();
		openScreen(3);
		return (MyShayriFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	void post(String text) {
		((EditText) activity.findViewById(R.id.enter_text)).setText(text);
		tap(activity.findViewById(R.id.post_image));
	}

	@Test
	public void postCopyAndDeleteOwnShayri() {
		openMyShayri();
		assertTrue(shown(R.id.no_post));

		post("  " + VERSE + "  ");
		assertEquals("", ((EditText) activity.findViewById(R.id.enter_text)).getText().toString());
		assertFalse(shown(R.id.no_post));
		assertEquals(1, list().getAdapter().getCount());
		assertEquals(VERSE, text(row(0), R.id.slogan_text));

		row(0).findViewById(R.id.copy_text).performClick();
		assertEquals(VERSE + "\n", clipboard());
		assertEquals("Copied", toast());

		tap(row(0).findViewById(R.id.delete_text));
		assertEquals("Remove from list", toast());
		assertEquals(0, list().getAdapter().getCount());
		assertFalse(shown(R.id.listView));
		assertTrue(shown(R.id.no_post));
	}

	@Test
	public void shortOrEmptyTextIsNotPosted() throws Exception {
		openMyShayri();
		post("   ");
		assertEquals("Enter some shayri first", toast());
		post(VERSE.substring(0, 30));
		assertEquals("Enter minimum 30 words shayri", toast());
		assertEquals("{\"success\":0,\"msg\":\"No shayri found\"}",
				apiPost("getShayri", "deviceid=device-1&min=0&max=20&type=user"));
	}

	@Test
	public void windowMovesOnLoadMoreAndResetsOnRefresh() throws Exception {
		for (int i = 0; i < 21; i++) {
			apiPost("addShayri", "deviceid=device-1&shayritext=Shayri+number+" + i);
		}
		MyShayriFragment screen = openMyShayri();
		assertEquals(20, list().getAdapter().getCount());
		assertEquals("Shayri number 20", text(row(0), R.id.slogan_text));
		assertEquals(20, screen.minimumlist);
		assertEquals(40, screen.maximiunlist);

		list().setSelection(19);
		waitFor(() -> list().getLastVisiblePosition() == 19);
		shadowOf(list()).getOnScrollListener().onScrollStateChanged(list(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
		assertEquals(21, list().getAdapter().getCount());
		assertEquals("Shayri number 0", text(row(20), R.id.slogan_text));
		assertEquals(40, screen.minimumlist);
		assertEquals(60, screen.maximiunlist);

		screen.onRefresh();
		settle();
		assertEquals(20, list().getAdapter().getCount());
		assertEquals(20, screen.minimumlist);
		assertEquals(40, screen.maximiunlist);
	}

	@Test
	public void offlineShowsNoNetworkViewAndTapRetries() throws Exception {
		apiPost("addShayri", "deviceid=device-1&shayritext=" + VERSE.replace(' ', '+'));
		setOnline(false);
		openMyShayri();
		assertTrue(shown(R.id.network_lost_view));
		assertFalse(shown(R.id.listView));

		setOnline(true);
		tap(activity.findViewById(R.id.network_lost_view));
		assertFalse(shown(R.id.network_lost_view));
		assertEquals(1, list().getAdapter().getCount());

		setOnline(false);
		tap(row(0).findViewById(R.id.delete_text));
		assertEquals("Please check network connection..", toast());
		assertEquals(1, list().getAdapter().getCount());
	}

	@Test
	public void failedRequestAsksToTryAgain() {
		openMyShayri();
		Httpurlpath.httpurl = Httpurlpath.httpurl.replace("api.php", "missing.php");
		post(VERSE);
		assertEquals("Please try again..", toast());
		assertEquals(VERSE, ((EditText) activity.findViewById(R.id.enter_text)).getText().toString());
	}
}
