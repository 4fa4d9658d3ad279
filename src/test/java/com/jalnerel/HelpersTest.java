/*
 * Tests helpers that belong to no single screen: passing crashes on through
 * CustomExceptionHandler, storing and clearing a session with SessionManager, the two broadcast
 * forms of CommonUtilities.displayMessage, and the Utils font, dialog, toast and device helpers
 * along with GifWebView.
 */
package com.jalnerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnerel.Utils.CustomExceptionHandler;
import com.jalnerel.Utils.GifWebView;
import com.jalnerel.Utils.Utils;
import com.jalnerel.helper.SessionManager;
import com.jalnerel.objects.ServerData;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

public class HelpersTest extends AppTestBase {

	@Test
	public void crashIsReportedThenHandedOn() {
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Throwable[] handedOn = new Throwable[1];
		// A recording handler is set before startApp so that the handler the feed installs
		// captures it as the one to pass crashes on to; the finally block restores the original
		// for other tests.
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn[0] = ex);
		try {
			startApp();
			Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
			// startApp opens the feed, whose onCreateView installs the handler when the current
			// default is not one already.
			assertTrue(installed instanceof CustomExceptionHandler);
			RuntimeException crash = new RuntimeException("boom");
			// The handler is called directly instead of by throwing, so the test thread keeps
			// running.
			installed.uncaughtException(Thread.currentThread(), crash);
			assertSame(crash, handedOn[0]);
			// The first CrashReport log entry is the report written by the call above.
			String report = ShadowLog.getLogsForTag("CrashReport").get(0).msg;
			assertTrue(report.contains("device-1"));
			assertTrue(report.contains(Utils.getDeviceName()));
			// Only the IP label is checked, not a value.
			assertTrue(report.contains("IP Address"));
			assertTrue(report.contains("boom"));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	@Test
	public void sessionIsCreatedAndLoggedOut() {
		startApp();
		SessionManager session = new SessionManager(activity);
		// A new SessionManager on a fresh app reports no session.
		assertFalse(session.isLoggedIn());
		session.createSession(new ServerData("a@b.c", "1 Main Road", "device-1", "18.5", "73.8"));
		assertTrue(session.isLoggedIn());
		assertEquals("1 Main Road", activity.getSharedPreferences("com.sharyri_e_mehfil", 0).getString("fullAddress", ""));
		session.logout(activity);
		// A second manager reads the stored state, so this proves that logout clears the stored
		// state, not just the first instance.
		assertFalse(new SessionManager(activity).isLoggedIn());
	}

	@Test
	public void displayMessageBroadcastsBothForms() {
		// The one-argument form sends only the message, which is why USER_ID is null on the first
		// intent.
		CommonUtilities.displayMessage(RuntimeEnvironment.getApplication(), "hello");
		CommonUtilities.displayMessage(RuntimeEnvironment.getApplication(), "hi", "pic.png", "asha", "7", "poems");
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals(CommonUtilities.DISPLAY_MESSAGE_ACTION, sent.get(0).getAction());
		assertEquals("hello", sent.get(0).getStringExtra(CommonUtilities.EXTRA_MESSAGE));
		assertEquals(null, sent.get(0).getStringExtra(CommonUtilities.USER_ID));
		assertEquals(CommonUtilities.DISPLAY_MESSAGE_ACTION, sent.get(1).getAction());
		assertEquals("hi", sent.get(1).getStringExtra(CommonUtilities.EXTRA_MESSAGE));
		assertEquals("pic.png", sent.get(1).getStringExtra(CommonUtilities.USER_IMAGE));
		assertEquals("asha", sent.get(1).getStringExtra(CommonUtilities.USER_USER));
		assertEquals("7", sent.get(1).getStringExtra(CommonUtilities.USER_ID));
		assertEquals("poems", sent.get(1).getStringExtra(CommonUtilities.USER_FULL_INTEREST));
	}

	@Test
	public void utilsAndGifWebViewWork() {
		startApp();
		GifWebView web = new GifWebView(activity, "file:///android_asset/anim.gif");
		// GifWebView loads the URL passed to its constructor.
		assertEquals("file:///android_asset/anim.gif", shadowOf(web).getLastLoadedUrl());

		TextView text = new TextView(activity);
		Utils.SetFount(text, activity);
		assertNotNull(text.getTypeface());
		Utils.SetFountHindi(text, activity);
		assertNotNull(text.getTypeface());

		Utils.showDialog(activity);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ViewGroup content = dialog.findViewById(android.R.id.content);
		// The dialog that showDialog shows holds a bare ProgressBar as its content.
		assertTrue(content.getChildAt(0) instanceof ProgressBar);
		Utils.HideDialog(activity);
		assertFalse(dialog.isShowing());

		Utils.ShowToastMessage(activity, "Hello");
		assertEquals("Hello", toast());
		assertEquals("device-1", Utils.getDeviceID(activity));
		// The Build fields are set by reflection. getDeviceName then capitalises the manufacturer
		// and appends the model, turning "acme" and "X1" into "Acme X1".
		ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "acme");
		ReflectionHelpers.setStaticField(Build.class, "MODEL", "X1");
		assertEquals("Acme X1", Utils.getDeviceName());
		ReflectionHelpers.setStaticField(Build.class, "MODEL", "acme x1");
		// When the model already starts with the manufacturer, ignoring case, only the model is
		// returned with its first letter raised, so "acme x1" becomes "Acme x1".
		assertEquals("Acme x1", Utils.getDeviceName());
	}
}
