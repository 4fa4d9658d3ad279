/*
 * Binds a list of StatusListObj entries to ListView rows, each showing the entry's text, its like
 * count and a heart whose image depends on whether the user liked it. Tapping the copy icon puts
 * the entry's text, a newline and the stored "shortCode" preference on the clipboard. Tapping the
 * heart while connected starts a LikeUnlikeStatusjsontask, which posts the device id and entry id
 * to the setLike action. On a recognised success message, the task swaps in a copy of the entry
 * with the like flag and count flipped, then rebinds the held adapter and keeps the scroll
 * position.
 */
package com.jalnerel.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnerel.R;
import com.jalnerel.Utils.Httpurlpath;
import com.jalnerel.Utils.NetworkConnection;
import com.jalnerel.Utils.Prefrences;
import com.jalnerel.Utils.Utils;
import com.jalnerel.objects.StatusListObj;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class StatusListAdapter extends BaseAdapter {

	/**
	 * Each adapter keeps its own list, which its like task updates.
	 */
	public ArrayList<StatusListObj> list;
	Context mcontext;
	String[] listValue;
	int[] listValueIcon;
	ListView listView;

	/**
	 * The adapter that the like task notifies and reattaches to listView after it changes list; it
	 * is the instance passed to the constructor, which need not be this one.
	 */
	public StatusListAdapter adapter;
	/**
	 * Reassigned on every getView call to the holder of the row being bound, so it refers to
	 * whichever row was bound last.
	 */
	ViewHOlder v = null;

	public StatusListAdapter(Context ct, ArrayList<StatusListObj> shlist,
			ListView li, StatusListAdapter adap) {

		mcontext = ct;
		list = shlist;
		listView = li;
		adapter = adap;

	}

	@Override
	public int getCount() {
		// The row count is read straight from list, so any change to list shows only after
		// notifyDataSetChanged.
		return list.size();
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
		// A recycled row reuses the holder stored in its tag; only a new row is inflated and has
		// its views looked up.
		if (row == null) {

			v = new ViewHOlder();
			LayoutInflater inflater = (LayoutInflater) mcontext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.status_list_item_view, parent,
					false);

			v.statusText = (TextView) row.findViewById(R.id.slogan_text);
			v.statusLikeCount = (TextView) row
					.findViewById(R.id.like_count_view);
			v.copyImage = (ImageView) row.findViewById(R.id.copy_text);
			v.likeHeart = (ImageView) row.findViewById(R.id.like_btn);
			row.setTag(v);

		} else {

			v = (ViewHOlder) row.getTag();
		}

		// A flag of "0" shows like_red and "1" shows heart_active; any other value leaves the
		// image the recycled row already had.
		if (list.get(position).getFeedIsUserLike().equals("0")) {
			v.likeHeart.setImageDrawable(mcontext.getResources().getDrawable(
					R.drawable.like_red));
		}
		if (list.get(position).getFeedIsUserLike().equals("1")) {
			v.likeHeart.setImageDrawable(mcontext.getResources().getDrawable(
					R.drawable.heart_active));

		}
		// An empty count or text clears what the recycled row showed before.
		if (!list.get(position).getFeedLikeCount().equals("")) {
			v.statusLikeCount.setText(list.get(position).getFeedLikeCount());
		} else {
			v.statusLikeCount.setText("");
		}

		if (!list.get(position).getFeedText().equals("")) {
			v.statusText.setText(list.get(position).getFeedText());
		} else {
			v.statusText.setText("");
		}

		v.copyImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				
				like(v);
				// Honeycomb and later use ClipData; older versions fall back to the text-only
				// android.text.ClipboardManager.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					ClipboardManager clipboard = (ClipboardManager) mcontext
							.getSystemService(Context.CLIPBOARD_SERVICE);

					ClipData clip = ClipData.newPlainText(
							"label",
							list.get(position).getFeedText() + "\n"
									+ Prefrences.Read(mcontext, "shortCode"));
					clipboard.setPrimaryClip(clip);

				} else {
					android.text.ClipboardManager clipboard = (android.text.ClipboardManager) mcontext
							.getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard.setText(list.get(position).getFeedText() + "\n"
							+ Prefrences.Read(mcontext, "shortCode"));
				}
				Utils.ShowToastMessage(mcontext, "Copied");

			}
		});

		v.likeHeart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Offline taps only show a toast and send no request.
				if (NetworkConnection.isConnected(mcontext)) {
					like(v);
					String UserDeviceId = Utils.getDeviceID(mcontext);
					// The task keeps this position and uses it after the request returns to find
					// the item, so list must still hold the same item at that index by then.
					LikeUnlikeStatusjsontask task = new LikeUnlikeStatusjsontask(
							UserDeviceId, list.get(position).getFeedID(),
							position);
					task.execute();
				} else {
					Utils.ShowToastMessage(mcontext,
							"Please check network connection..");
				}

			}
		});

		return row;
	}

	/**
	 * Sends one like or unlike request in the background and applies the server's answer to list
	 * on the UI thread.
	 */
	public class LikeUnlikeStatusjsontask extends
			AsyncTask<String, Integer, String> {

		/**
		 * Stays 0 when an exception happens before any element is parsed.
		 */
		int result;
		String SloganMainValue = "", message;
		boolean IsError = false;
		String UserDeviceID;
		String ShayriId;
		int FeedPosition;

		public LikeUnlikeStatusjsontask(String UserDeviceId,
				String SHayriID, int Feedposition) {
			UserDeviceID = UserDeviceId;
			ShayriId = SHayriID;
			FeedPosition = Feedposition;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog shown here is hidden in onPostExecute, whether or not the request failed.
			Utils.showDialog(mcontext);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected String doInBackground(String... params) {

			HttpClient httpclient = new DefaultHttpClient();
			// The device id, the entry id and a fixed type of "status" are sent as a form-encoded
			// body.
			HttpPost httppost = new HttpPost(Httpurlpath.httpurl
					+ "action=setLike");

			try {
				// Add your data

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						7);
				nameValuePairs
						.add(new BasicNameValuePair(
								"deviceid",
								UserDeviceID));
				nameValuePairs.add(new BasicNameValuePair("id", ShayriId));
				nameValuePairs.add(new BasicNameValuePair("type", "status"));

				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				// Execute HTTP Post Request
				HttpResponse response = httpclient.execute(httppost);

				String object = EntityUtils.toString(response.getEntity());
				System.out.println("#####object=" + object);

				// The response must be a JSON array of objects that each carry success and msg;
				// any other shape throws and is caught below.
				JSONArray jsarray = new JSONArray(object);
				// result keeps the value from the last array element, and message keeps the
				// msg of the last element whose success was 1.
				for (int t = 0; t < jsarray.length(); t++) {
					JSONObject jsobj = jsarray.getJSONObject(t);// parse main
																// node
					result = jsobj.getInt("success");
					if (result == 1) {
						message = jsobj.getString("msg");
					}
				}

			} catch (Exception e) {
				// Any network or parse failure ends here, and onPostExecute then shows a retry
				// toast and leaves list untouched.
				IsError = true;
				Log.v("22", "22" + e.getMessage());
				e.printStackTrace();
			}

			// onPostExecute reads the task's fields rather than this returned string.
			return result + "";
		}

		@Override
		protected void onPostExecute(String sResponse) {
			super.onPostExecute(sResponse);
			Utils.HideDialog(mcontext);
			if (!IsError) {

				// Only the two exact messages below change list; a success of 1 with any other msg
				// leaves everything as it was.
				if (result == 1) {

					if (message.equals("status liked Successfully")) {

						// The stored count is a decimal string. For example, "12" becomes
						// "13", and an empty count reads as 0.
						int feedCount = Integer.parseInt("0" + list.get(
								FeedPosition).getFeedLikeCount()) + 1;

						// A fresh object replaces the entry rather than the old one being edited,
						// and it copies only the id and text.
						StatusListObj o = new StatusListObj();

						o.setFeedIsUserLike("1");
						o.setFeedID(list.get(FeedPosition).getFeedID());
						o.setFeedLikeCount(feedCount + "");
						o.setFeedText(list.get(FeedPosition).getFeedText());
						list.set(FeedPosition, o);

						// setAdapter resets the scroll, so the first visible position and its top
						// offset are saved first and restored afterwards.
						int index = listView.getFirstVisiblePosition();
						View v = listView.getChildAt(0);
						int top = (v == null) ? 0 : v.getTop();
						adapter.notifyDataSetChanged();
						listView.setAdapter(adapter);
						listView.setSelectionFromTop(index, top);
					}

					if (message.equals("status unliked Successfully")) {

						// The count never goes below zero: "3" becomes 2, while "0" or an empty
						// count stays 0.
						int feedCount=0;
						if (Integer.parseInt("0" + list.get(FeedPosition)
								.getFeedLikeCount()) != 0) {

							feedCount = Integer.parseInt("0" + list
									.get(FeedPosition).getFeedLikeCount()) - 1;
						}

						StatusListObj o = new StatusListObj();

						o.setFeedIsUserLike("0");
						o.setFeedID(list.get(FeedPosition).getFeedID());
						o.setFeedLikeCount(feedCount + "");
						o.setFeedText(list.get(FeedPosition).getFeedText());
						list.set(FeedPosition, o);

						int index = listView.getFirstVisiblePosition();
						View v = listView.getChildAt(0);
						int top = (v == null) ? 0 : v.getTop();
						adapter.notifyDataSetChanged();
						listView.setAdapter(adapter);
						listView.setSelectionFromTop(index, top);
					}

				}

			} else {
				Utils.ShowToastMessage(mcontext, "Please try again..");
			}

		}
	}

	/**
	 * Called at the start of both click handlers; its body is empty, so it adds nothing to them.
	 */
	public void like(View like) {

	}

	/**
	 * Caches a row's four views in its tag so recycled rows skip findViewById.
	 */
	public static class ViewHOlder {

		public TextView statusText;
		public TextView statusLikeCount;
		public ImageView copyImage;
		public ImageView likeHeart;

	}

}
