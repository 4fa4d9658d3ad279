package com.jalnerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SwipeRefreshLayout;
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

	void addShayri(int count) throws Exception {
		for (int i = 0; i < count; i++) {
			apiPost("addShayri", "deviceid=device-1&shayritext=Shayri+number+" + i);
		}
	}

	/** Scrolls to the last row and stops there, which asks for the next window. */
	void scrollToEnd() {
		int last = list().getAdapter().getCount() - 1;
		list().setSelection(last);
		waitFor(() -> list().getLastVisiblePosition() == last);
		shadowOf(list()).getOnScrollListener().onScrollStateChanged(list(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	boolean refreshing() {
		return ((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout)).isRefreshing();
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
		addShayri(21);
		MyShayriFragment screen = openMyShayri();
		assertEquals(20, list().getAdapter().getCount());
		assertEquals("Shayri number 20", text(row(0), R.id.slogan_text));
		assertEquals(20, screen.minimumlist);
		assertEquals(40, screen.maximiunlist);

		scrollToEnd();
		// stopping at the end again before the reply asks for nothing more
		shadowOf(list()).getOnScrollListener().onScrollStateChanged(list(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// the reply has been read, but the rows reach the list only on the main thread
		while (pending.get() > 0) {
			Thread.sleep(10);
		}
		assertEquals(20, list().getAdapter().getCount());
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
	public void retryAfterLosingNetworkKeepsTheFirstPage() throws Exception {
		addShayri(21);
		openMyShayri();
		setOnline(false);
		scrollToEnd();
		assertTrue(shown(R.id.network_lost_view));
		setOnline(true);
		tap(activity.findViewById(R.id.network_lost_view));
		assertEquals(20, list().getAdapter().getCount());
		assertEquals("Shayri number 20", text(row(0), R.id.slogan_text));
	}

	@Test
	public void failedRequestsAskToTryAgainAndLeaveTheListWorking() throws Exception {
		addShayri(21);
		MyShayriFragment screen = openMyShayri();
		String api = Httpurlpath.httpurl;
		Httpurlpath.httpurl = api.replace("api.php", "missing.php");
		post(VERSE);
		assertEquals("Please try again..", toast());
		assertEquals(VERSE, ((EditText) activity.findViewById(R.id.enter_text)).getText().toString());

		Httpurlpath.httpurl = api;
		scrollToEnd();
		settle();
		assertEquals(21, list().getAdapter().getCount());

		Httpurlpath.httpurl = api.replace("api.php", "missing.php");
		screen.onRefresh();
		settle();
		assertEquals("Please try again..", toast());
		assertFalse(refreshing());
		setOnline(false);
		screen.onRefresh();
		assertFalse(refreshing());
	}
}
