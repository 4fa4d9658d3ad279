package com.jalnerel;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/**
 * The app's start here (see README): the launcher activity under Robolectric against the API stand-in,
 * printing the drawer's rows and what each screen they open shows. Not part of the test suite.
 */
public class AppStart extends AppTestBase {

	@Test
	public void start() {
		startApp();
		System.out.println("API stand-in: " + com.jalnerel.Utils.Httpurlpath.httpurl);
		ListView drawer = activity.findViewById(R.id.left_drawer);
		for (int n = 0; n < drawer.getAdapter().getCount(); n++) {
			System.out.println("Drawer row " + n + ": " + describe(drawer.getAdapter().getView(n, null, drawer)));
		}
		for (int n = 0; n < drawer.getAdapter().getCount(); n++) {
			openScreen(n);
			System.out.println("\n== " + activity.getTitle() + " ==");
			System.out.println(describe(activity.findViewById(R.id.content_frame)));
		}
	}

	/** The texts a user sees in a view, list rows one a line. */
	static String describe(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			StringBuilder rows = new StringBuilder();
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				rows.append("\n  row ").append(i).append(": ").append(describe(list.getAdapter().getView(i, null, list)));
			}
			return rows.toString();
		}
		if (view instanceof EditText) {
			return "[" + ((EditText) view).getHint() + "] ";
		}
		if (view instanceof TextView) {
			return ((TextView) view).getText() + " ";
		}
		if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			int id = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
			return id > 0 ? "[" + view.getResources().getResourceEntryName(id) + "] " : "[image] ";
		}
		StringBuilder text = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				text.append(describe(((ViewGroup) view).getChildAt(i)));
			}
		}
		return text.toString();
	}
}
