package com.jalnerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnerel.Utils.Httpurlpath;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
		// one reading decides: the image loader's threads may post to the main looper between two readings
		boolean met = condition.getAsBoolean();
		for (int i = 0; i < 1000 && !met; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			met = condition.getAsBoolean();
		}
		assertTrue("timed out", met);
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

	/** Posts a form to the API stand-in directly, as another device or an earlier session would. */
	protected String apiPost(String action, String form) throws IOException {
		HttpURLConnection http = (HttpURLConnection) new URL(Httpurlpath.httpurl + "action=" + action).openConnection();
		http.setDoOutput(true);
		http.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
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

	/** The drawable resource an image button of row shows. */
	protected int icon(View row, int id) {
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** The text the clipboard holds. */
	protected String clipboard() {
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
	}

	/** Taps download and returns the bytes of the file it saved in external storage. */
	protected byte[] download(View row) throws IOException {
		File[] before = Environment.getExternalStorageDirectory().listFiles();
		tap(row.findViewById(R.id.download_image));
		File[] after = Environment.getExternalStorageDirectory().listFiles();
		assertEquals((before == null ? 0 : before.length) + 1, after.length);
		for (File file : after) {
			if (file.getName().endsWith("shayriemehfil.jpg")) {
				return Files.readAllBytes(file.toPath());
			}
		}
		throw new AssertionError("no downloaded file");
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
