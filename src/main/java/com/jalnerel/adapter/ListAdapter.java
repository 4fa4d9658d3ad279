package com.jalnerel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnerel.R;
import com.jalnerel.Utils.Utils;

/**
 * 
 *
 *         Adapter which is used to add icon text to list item
 */
public class ListAdapter extends BaseAdapter {

	/**
	 * Titles and icons are parallel arrays indexed by the same position.
	 */
	Context mcontext;
	// string array of list item titles
	String[] listValue;
	
	// Icon image array

	int[] listValueIcon;


	/**
	 * il must be at least as long as spl, since getView reads an icon for every title position.
	 */
	public ListAdapter(Context ct, String[] spl, int[] il) {
		mcontext = ct;
		listValue = spl;
		listValueIcon = il;

	}

	@Override
	public int getCount() {
		// Row count follows the title array alone.
		return listValue.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View row = convertView;
		// Local here, unlike the shared holder field in FavouriteListAdapter.
		ViewHOlder v;
		// ViewHOlder object initialise if it is null
		if (row == null) {
			v = new ViewHOlder();
			LayoutInflater Inflater = (LayoutInflater) mcontext

					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = Inflater.inflate(R.layout.drawer_list_item, parent, false);

			
			v.c_name = (TextView) row.findViewById(R.id.menu_title_text);
			v.icon = (ImageView) row.findViewById(R.id.icon_cointer);
			// set viewholder object to row object
			row.setTag(v);

		} else {
			// get viewholder object from row object
			v = (ViewHOlder) row.getTag();
		}
		// check title is empty or not
		if (!listValue[position].equals("")) {
			// set font to c name text view
			Utils.SetFount(v.c_name, mcontext);
			// set c name text view
			v.c_name.setText(listValue[position]);
			
			v.icon.setImageResource(listValueIcon[position]);
		} else {
			// A recycled row with an empty title drops its previous text and icon.
			v.c_name.setText("");
			v.icon.setImageDrawable(null);
		}
		return row;
	}

	public static class ViewHOlder {
		

		public TextView c_name;
		public TextView c_code;
		public ImageView icon;

	}
}
