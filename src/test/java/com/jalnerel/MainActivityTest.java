package com.jalnerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalnerel.adapter.ListAdapter;
import com.jalnerel.adapter.ShayriListAdapter;
import com.jalnerel.fragments.AboutUsFragment;
import com.jalnerel.fragments.MyShayriFragment;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

	@Test
	public void drawerRowsOpenTheirScreens() {
		startApp();
		ListView drawer = activity.findViewById(R.id.left_drawer);
		assertTrue(drawer.getAdapter() instanceof ListAdapter);
		String[] titles = {"Shayri", "Status", "Favourite", "My Shayri", "About Us"};
		assertEquals(titles.length, drawer.getAdapter().getCount());
		for (int i = 0; i < titles.length; i++) {
			android.view.View row = drawer.getAdapter().getView(i, null, drawer);
			assertEquals(titles[i], text(row, R.id.menu_title_text));
			ImageView icon = row.findViewById(R.id.icon_cointer);
			assertTrue(shadowOf(icon.getDrawable()).getCreatedFromResId() != 0);
		}
		// the first screen is the feed
		assertTrue(list().getAdapter() instanceof ShayriListAdapter);
		openScreen(3);
		assertTrue(screen() instanceof MyShayriFragment);
		openScreen(4);
		assertTrue(screen() instanceof AboutUsFragment);
	}

	Fragment screen() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}
}
