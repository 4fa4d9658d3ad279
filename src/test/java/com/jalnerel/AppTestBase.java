package com.jalnerel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnerel.Utils.Httpurlpath;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubs.ApiServer;

/** Starts the API stand-in, points the app at it and drives the app's screens as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected HttpServer api;
	protected MainActivity activity;
	final AtomicInteger pending = new AtomicInteger();
	final ExecutorService background = Executors.newCachedThreadPool();

	@Before
	public void startApi() throws Exception {
		api = ApiServer.start(0, new File("stubs"));
		Httpurlpath.httpurl = "http://127.0.0.1:" + api.getAddress().getPort() + "/ShayriAdmin/API/api.php?";
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "device-1");
		// the app's AsyncTasks run on real threads, counted so that a test can wait for them
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			pending.incrementAndGet();
			background.execute(() -> {
				try {
					task.run();
				} finally {
					pending.decrementAndGet();
				}
			});
		});
	}

	@After
	public void stopApi() {
		api.stop(0);
		background.shutdownNow();
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
	}

	/** Starts the app at its launcher activity and waits for the first screen to load. */
	protected MainActivity startApp() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		return activity;
	}

	/** Taps drawer row n and waits for the screen it opens. */
	protected void openScreen(int n) {
		ListView drawer = activity.findViewById(R.id.left_drawer);
		drawer.performItemClick(drawer.getAdapter().getView(n, null, drawer), n, n);
		settle();
	}

	/** Runs the main looper, with real time for the background tasks, until the condition holds. */
	protected void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Waits until every request the app started has run and the main looper has nothing left to do. */
	protected void settle() {
		waitFor(() -> pending.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
	}

	/** Taps a view and waits for the request it starts, if any. */
	protected void tap(View view) {
		view.performClick();
		settle();
	}

	protected ListView list() {
		return activity.findViewById(R.id.listView);
	}

	/** Row n of the screen's list, as its adapter binds it. */
	protected View row(int n) {
		return list().getAdapter().getView(n, null, list());
	}

	protected String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	protected boolean shown(int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@SuppressWarnings("deprecation")
	protected void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}
}
