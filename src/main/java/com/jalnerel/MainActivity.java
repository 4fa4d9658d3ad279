/*
 * Sets up a navigation drawer whose rows open screens in the content frame. onCreate initialises
 * the shared ImageLoader, binds the drawer adapter to the parallel title and icon arrays, and
 * opens the first screen. openScreen maps positions 0 to 2 to a list screen with a type string, 3
 * to MyShayriFragment and any other position to AboutUsFragment. It then titles the activity from
 * the same index and closes the drawer.
 */
package com.jalnerel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalnerel.adapter.ListAdapter;
import com.jalnerel.fragments.AboutUsFragment;
import com.jalnerel.fragments.MyShayriFragment;
import com.jalnerel.fragments.ShayriListFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Launcher: a navigation drawer whose rows open the app's screens.
 */
public class MainActivity extends FragmentActivity {

	/**
	 * Index n of menuTitles and menuIcons is drawer row n, and openScreen's switch uses the same
	 * index, so reordering one needs the others reordered too.
	 */
	String[] menuTitles = {"Shayri", "Status", "Favourite", "My Shayri", "About Us"};
	int[] menuIcons = {R.drawable.menu_shayri, R.drawable.menu_status, R.drawable.menu_favourite,
			R.drawable.menu_myshayri, R.drawable.menu_about};
	DrawerLayout drawerLayout;
	ListView drawerList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// This runs before any screen opens, and every later displayImage call needs the loader
		// already initialised.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.left_drawer);
		drawerList.setAdapter(new ListAdapter(this, menuTitles, menuIcons));
		drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openScreen(position);
			}
		});
		// With saved state, the fragment manager brings back the fragment that was shown, so
		// opening screen 0 again is skipped.
		if (savedInstanceState == null) {
			openScreen(0);
		}
	}

	void openScreen(int position) {
		Fragment fragment;
		switch (position) {
			case 0: fragment = ShayriListFragment.newInstance("shayri"); break;
			case 1: fragment = ShayriListFragment.newInstance("status"); break;
			case 2: fragment = ShayriListFragment.newInstance("favourite"); break;
			case 3: fragment = new MyShayriFragment(); break;
			default: fragment = new AboutUsFragment(); break;
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
		// position also indexes menuTitles, so it must stay within 0 to 4 even though the switch
		// default accepts any value.
		setTitle(menuTitles[position]);
		drawerLayout.closeDrawer(drawerList);
	}
}
