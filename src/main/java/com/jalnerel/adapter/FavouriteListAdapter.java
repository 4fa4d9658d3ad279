package com.jalnerel.adapter;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnerel.R;
import com.jalnerel.Utils.Httpurlpath;
import com.jalnerel.Utils.NetworkConnection;
import com.jalnerel.Utils.Prefrences;
import com.jalnerel.Utils.UniversalImageLoader;
import com.jalnerel.Utils.Utils;
import com.jalnerel.objects.ShayriListObj;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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

/**
 * 
 * 
 * Adapter which is used for showing data in list item
 *
 */
public class FavouriteListAdapter extends BaseAdapter {

	Context mcontext;
	/**
	 * Each instance keeps its own list; the tasks below index into it by the position captured
	 * when a row was bound.
	 */
	public ArrayList<ShayriListObj> list;
	String[] listValue;
	int[] listValueIcon;
	/**
	 * Taken from the constructor argument rather than set to this; the tasks call
	 * notifyDataSetChanged and setAdapter on it, so it must be non-null by the time a request
	 * finishes.
	 */
	public FavouriteListAdapter adapter;
	ListView listView;
	/**
	 * Holds the holder of the row most recently bound; each getView call overwrites it.
	 */
	ViewHOlder v = null;
	TextView noTextshow;

	/**
	 * 
	 * @param ct--activity
	 *            context
	 * @param shlist--shayri
	 *            list
	 * @param li--list
	 *            view showing the items
	 * @param adap--adapter
	 *            set on the list view
	 * @param noTextShow--text
	 *            view shown when the list is empty
	 */
	public FavouriteListAdapter(Context ct, ArrayList<ShayriListObj> shlist,
			ListView li, FavouriteListAdapter adap, TextView noTextShow) {
		// Initialise imageloader object
		UniversalImageLoader.initUniversalImageLoaderOptions();
		mcontext = ct;
		list = shlist;
		listView = li;
		adapter = adap;
		noTextshow = noTextShow;
	}

	@Override
	public int getCount() {
		// Counts this adapter's list, so it reflects removals made by
		// FavoriteUnfavShayrijsontask.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// No item object is returned, so callers read from list by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View row = convertView;

		// ViewHOlder object initialise if it is null
		if (row == null) {
			// A holder is created only when a row is inflated fresh; recycled rows bring theirs
			// back through the tag.
			v = new ViewHOlder();
			LayoutInflater Inflater = (LayoutInflater) mcontext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = Inflater.inflate(R.layout.shayri_list_view_item, parent,
					false);

			// Find id of all layout elements

			v.shayriImage = (ImageView) row
					.findViewById(R.id.main_shayri_image);
			v.shayyriText = (TextView) row.findViewById(R.id.main_shayri_text);
			v.likeText = (TextView) row.findViewById(R.id.like_count_view);
			v.likeButton = (ImageView) row.findViewById(R.id.like_btn);
			v.FavrouiteBtn = (ImageView) row.findViewById(R.id.bookmark_text);
			v.CopyTextBtn = (ImageView) row.findViewById(R.id.copy_text);
			v.DownBtn = (ImageView) row.findViewById(R.id.download_image);
			v.loaderbar = (ProgressBar) row.findViewById(R.id.loader);
			// set viewholder object to row object
			row.setTag(v);

		} else {
			// get viewholder object from row object
			v = (ViewHOlder) row.getTag();
		}

		// load image; an empty URL makes no request, and the loader only clears the recycled
		// row's image
		UniversalImageLoader
				.loadImageFromURI(v.shayriImage, list.get(position)
						.getFeedImageUrl(), v.loaderbar);
		// check that shayri is favourite or not on the basis of user defined
		// value
		if (list.get(position).getFeedIsUserBookmarK().equals("1")) {
			// Only "1" and "0" change the drawable; any other value leaves the recycled row's
			// previous icon.
			v.FavrouiteBtn.setImageDrawable(mcontext.getResources()
					.getDrawable(R.drawable.bookmark_active));

		}
		// check that shayri is favourite or not on the basis of user defined
		// value
		if (list.get(position).getFeedIsUserBookmarK().equals("0")) {
			v.FavrouiteBtn.setImageDrawable(mcontext.getResources()
					.getDrawable(R.drawable.bookmark_deactive));

		}
		// check weather shayri is liked or not on the basis of user defined
		// value
		if (list.get(position).getFeedIsUserLike().equals("0")) {
			v.likeButton.setImageDrawable(mcontext.getResources().getDrawable(
					R.drawable.hearn_disactive));

		}
		// check weather shayri is liked or not on the basis of user defined
		// value
		if (list.get(position).getFeedIsUserLike().equals("1")) {
			v.likeButton.setImageDrawable(mcontext.getResources().getDrawable(
					R.drawable.heart_active));

		}
		// set Shayri Like Count
		if (!list.get(position).getFeedLikeCount().equals("")) {
			v.likeText.setText(list.get(position).getFeedLikeCount());
		} else {
			v.likeText.setText("");
		}
		// set Shayri Text
		if (!list.get(position).getFeedText().equals("")) {
			v.shayyriText.setText(list.get(position).getFeedText());
		} else {
			v.shayyriText.setText("");
		}
		// Listeners are set on every bind so a recycled row acts on its current position, not the
		// one it was created for.
		v.likeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// check weather network connection is available or not
				if (NetworkConnection.isConnected(mcontext)) {
					like(view);
					String UserDeviceID = Utils.getDeviceID(mcontext);
					// The position is fixed now and read again in onPostExecute after the response
					// arrives.
					LikeUnlikeShayrijsontask task = new LikeUnlikeShayrijsontask(
							UserDeviceID, list.get(position).getFeedID(),
							position);
					task.execute();

				} else {
					Utils.ShowToastMessage(mcontext,
							"Please check network connection..");
				}

			}
		});

		v.CopyTextBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				like(view);
				// check mobile OS version
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					ClipboardManager clipboard = (ClipboardManager) mcontext
							.getSystemService(Context.CLIPBOARD_SERVICE);
					// Copied text is the shayri, a newline, then the stored "shortCode"
					// preference.
					ClipData clip = ClipData.newPlainText("label",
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
		v.DownBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// check weather network connection is available or not
				if (NetworkConnection.isConnected(mcontext)) {
					like(v);
					myAsyncTask task = new myAsyncTask(list.get(position)
							.getFeedImageUrl());

					task.execute();
				} else {
					Utils.ShowToastMessage(mcontext,
							"Please check network connection..");
				}
			}
		});
		v.FavrouiteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// check weather network connection is available or not
				if (NetworkConnection.isConnected(mcontext)) {
					like(v);
					String UserDeviceID = Utils.getDeviceID(mcontext);
					FavoriteUnfavShayrijsontask task = new FavoriteUnfavShayrijsontask(
							UserDeviceID, list.get(position).getFeedID(),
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

	public void like(View view) {

	}

	/**
	 * 
	 *
	 *         Asynctask to favourite or unfavourite a shayri
	 */
	public class FavoriteUnfavShayrijsontask extends
			AsyncTask<String, Integer, String> {
		String SloganMainValue = "";
		boolean IsError = false;
		String UserDeviceID, ShayriId;
		int FeedPosition;
		/**
		 * Stays 0 unless a response element is parsed, so a failed request returns "0".
		 */
		int result;
		String message;

		public FavoriteUnfavShayrijsontask(String deviceid, String shayriid,
				int postion) {
			UserDeviceID = deviceid;
			ShayriId = shayriid;
			FeedPosition = postion;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// show progress dialod

			Utils.showDialog(mcontext);

		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected String doInBackground(String... args) {

			// HttpClient object
			HttpClient client = new DefaultHttpClient();

			// HttpPost Url
			HttpPost post = new HttpPost(Httpurlpath.httpurl
					+ "action=setFavourite");
			try {
				// Setup request params
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						7);

				nameValuePairs
						.add(new BasicNameValuePair("deviceid", UserDeviceID));
				nameValuePairs.add(new BasicNameValuePair("id", ShayriId));

				post.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				// Execute HTTP Post Request
				HttpResponse response = client.execute(post);

				String object = EntityUtils.toString(response.getEntity());
				System.out.println("#####object=" + object);

				// The body must be a JSON array; when it has several elements the last one's
				// "success" wins.
				JSONArray jsarray = new JSONArray(object);

				for (int i = 0; i < jsarray.length(); i++) {
					JSONObject jsobj = jsarray.getJSONObject(i);
					// get success value from json array
					result = jsobj.getInt("success");
					// msg is read only when success is 1, so message is non-null whenever
					// result is "1".
					if (result == 1) {
						// get message from json array
						message = jsobj.getString("msg");
					}

				}

			} catch (Exception e) {
				// Any network, encoding or JSON failure lands here; onPostExecute then shows only
				// the retry toast.
				IsError = true;
				Log.v("22", "22" + e.getMessage());
				e.printStackTrace();
			}
			return "" + result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Utils.HideDialog(mcontext);
			// When success is not 1 and nothing failed, no message is shown.
			if (IsError == false) {
				if (result.equals("1")) {
					// The exact server text decides the branch; any other msg leaves the list
					// unchanged.
					if (message.equals("Shayri favourited Successfully")) {
						Utils.ShowToastMessage(mcontext, "Add to favourite");

						// A new object copies every field and only the bookmark flag changes to
						// "1".
						ShayriListObj obj = new ShayriListObj();
						obj.setFeedIsUserLike(list.get(FeedPosition)
								.getFeedIsUserLike());
						obj.setFeedID(list.get(FeedPosition).getFeedID());
						obj.setFeedLikeCount(list.get(FeedPosition)
								.getFeedLikeCount());
						obj.setFeedText(list.get(FeedPosition).getFeedText());
						obj.setFeedIsUserBookmarK("1");
						obj.setFeedImageUrl(list.get(FeedPosition)
								.getFeedImageUrl());
						list.set(FeedPosition, obj);
						// Scroll offset is captured before setAdapter, which returns the list to
						// the top, and restored right after.
						int index = listView.getFirstVisiblePosition();
						View v = listView.getChildAt(0);
						int top = (v == null) ? 0 : v.getTop();

						adapter.notifyDataSetChanged();
						listView.setAdapter(adapter);
						listView.setSelectionFromTop(index, top);
					}
					if (message
							.equals("Shayri unfavourited Successfully")) {
						Utils.ShowToastMessage(mcontext, "Remove from favourite");
						// Removal shifts every later item down one index, and positions held by
						// other running tasks were taken before it.
						list.remove(FeedPosition);

						int index = listView.getFirstVisiblePosition();
						View v = listView.getChildAt(0);
						int top = (v == null) ? 0 : v.getTop();

						adapter.notifyDataSetChanged();
						listView.setAdapter(adapter);
						listView.setSelectionFromTop(index, top);
						// Once the last item is removed, the list is hidden and the empty-state
						// text shown.
						if (list.size() > 0) {
							listView.setVisibility(View.VISIBLE);
							noTextshow.setVisibility(View.GONE);
						} else {
							listView.setVisibility(View.GONE);
							noTextshow.setVisibility(View.VISIBLE);
						}
					}
				}

			} else {
				Utils.ShowToastMessage(mcontext, "Please try again..");
			}
		}

	}

	/**
	 * 
	 *
	 *         Asynctask to like or unlike a shayri
	 */
	public class LikeUnlikeShayrijsontask extends
			AsyncTask<String, Integer, String> {
		String SloganMainValue = "";
		boolean IsError = false;
		String UserDeviceID, ShayriId;
		int FeedPosition;
		int result;
		String message;

		public LikeUnlikeShayrijsontask(String deviceid, String shayriid,
				int postion) {
			UserDeviceID = deviceid;
			ShayriId = shayriid;
			FeedPosition = postion;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// show progress dialog

			Utils.showDialog(mcontext);

		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected String doInBackground(String... args) {

			// HttpClient object
			HttpClient client = new DefaultHttpClient();

			// HttpPost Url
			HttpPost post = new HttpPost(Httpurlpath.httpurl + "action=setLike");
			try {
				// Setup request params
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						7);

				nameValuePairs
						.add(new BasicNameValuePair("deviceid", UserDeviceID));
				nameValuePairs.add(new BasicNameValuePair("id", ShayriId));
				// Same endpoint pattern as favourites, with an extra type field set to "shayri".
				nameValuePairs.add(new BasicNameValuePair("type", "shayri"));

				post.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				// Execute HTTP Post Request
				HttpResponse response = client.execute(post);

				String object = EntityUtils.toString(response.getEntity());
				System.out.println("#####object=" + object);

				JSONArray jsarray = new JSONArray(object);

				for (int i = 0; i < jsarray.length(); i++) {
					JSONObject jsobj = jsarray.getJSONObject(i);
					// get success value from json array
					result = jsobj.getInt("success");
					if (result == 1) {
						// get message from json array
						message = jsobj.getString("msg");
					}

				}

			} catch (Exception e) {
				IsError = true;
				Log.v("22", "22" + e.getMessage());
				e.printStackTrace();
			}
			return "" + result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Utils.HideDialog(mcontext);
			if (IsError == false) {
				if (result.equals("1")) {
					if (message.equals("shayri liked Successfully")) {
						// The count is stored as a string and parses as an integer; "5"
						// becomes "6", and an empty count reads as 0.
						int feedCount = Integer.parseInt("0" + list.get(FeedPosition)
								.getFeedLikeCount()) + 1;
						ShayriListObj obj = new ShayriListObj();
						obj.setFeedIsUserLike("1");
						obj.setFeedID(list.get(FeedPosition).getFeedID());
						obj.setFeedLikeCount("" + feedCount);
						obj.setFeedText(list.get(FeedPosition).getFeedText());
						obj.setFeedIsUserBookmarK(list.get(FeedPosition)
								.getFeedIsUserBookmarK());
						obj.setFeedImageUrl(list.get(FeedPosition)
								.getFeedImageUrl());
						list.set(FeedPosition, obj);
						int index = listView.getFirstVisiblePosition();
						View v = listView.getChildAt(0);
						int top = (v == null) ? 0 : v.getTop();

						adapter.notifyDataSetChanged();
						listView.setAdapter(adapter);
						listView.setSelectionFromTop(index, top);
					}
					if (message.equals("shayri unliked Successfully")) {
						int feedCount = 0;

						// Unliking never goes below zero: "0" stays "0", "5" becomes "4".
						if (Integer.parseInt("0" + list.get(FeedPosition)
								.getFeedLikeCount()) == 0) {
							feedCount = 0;
						} else {
							feedCount = Integer.parseInt("0" + list.get(FeedPosition)
									.getFeedLikeCount()) - 1;
						}
						// Rebuilt like the like branch, with the like flag set to "0" and the
						// other fields copied.
						ShayriListObj obj = new ShayriListObj();
						obj.setFeedIsUserLike("0");
						obj.setFeedID(list.get(FeedPosition).getFeedID());
						obj.setFeedLikeCount("" + feedCount);
						obj.setFeedText(list.get(FeedPosition).getFeedText());
						obj.setFeedIsUserBookmarK(list.get(FeedPosition)
								.getFeedIsUserBookmarK());
						obj.setFeedImageUrl(list.get(FeedPosition)
								.getFeedImageUrl());
						list.set(FeedPosition, obj);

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
	 * Caches the row's child views so findViewById runs only on inflation.
	 */
	public static class ViewHOlder {
		public ImageView likeButton;
		public ImageView FavrouiteBtn;
		public ImageView CopyTextBtn;
		public ImageView DownBtn;
		public TextView likeText;
		public TextView shayyriText;
		public ImageView shayriImage;
		public ProgressBar loaderbar;

	}

	/**
	 * Saves the image at urlv to the root of external storage with the progress dialog shown.
	 */
	class myAsyncTask extends AsyncTask<Void, Void, Void> {
		TextView tv;
		String urlv;
		boolean IsError = false;

		myAsyncTask(String t) {
			urlv = t;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// doInBackground sets IsError when the image could not be fetched or written.
			Utils.ShowToastMessage(mcontext, IsError ? "Please try again.." : "Downlaoded");
			Utils.HideDialog(mcontext);

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// show progress dialog

			Utils.showDialog(mcontext);
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		protected Void doInBackground(Void... params) {
			try {
				URL url = new URL(urlv);
				HttpURLConnection urlConnection = (HttpURLConnection) url
						.openConnection();
				urlConnection.setRequestMethod("GET");
				urlConnection.setDoOutput(false);
				// connect
				urlConnection.connect();
				File SDCardRoot = Environment.getExternalStorageDirectory();
				// Names follow yyyy_MM_dd_HH_mm_ss then shayriemehfil.jpg, so saves in different
				// seconds do not overwrite each other.
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy_MM_dd_HH_mm_ss");
				Date now = new Date();

				// file name in sdcard meory
				File file = new File(SDCardRoot, formatter.format(now)
						+ "shayriemehfil.jpg");
				FileOutputStream fileOutput = new FileOutputStream(file);
				InputStream inputStream = urlConnection.getInputStream();

				// Copies in 1024-byte chunks until read reports end of stream.
				byte[] buffer = new byte[1024];
				int bufferLength = 0; // used to store a temporary size of the
										// buffer

				// now, read through the input buffer and write the contents to
				// the file
				while ((bufferLength = inputStream.read(buffer)) > 0) {
					// add the data in the buffer to the file in the file output
					// stream (the file on the sd card
					fileOutput.write(buffer, 0, bufferLength);

				}
				fileOutput.close();

			} catch (MalformedURLException e) {
				IsError = true;
				e.printStackTrace();
			} catch (IOException e) {
				IsError = true;
				e.printStackTrace();
			}

			return null;
		}

	}
}
