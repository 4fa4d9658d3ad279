/*
 * Shows one list screen whose kind comes from the "type" argument stored by newInstance.
 * onCreateView binds the views, installs CustomExceptionHandler as the default handler if no such
 * handler is set, and calls loadList. loadList either shows the no-connection view or starts
 * GetListjsontask, and tapping that view calls loadList again. The task posts a getShayri form
 * with the device id and type and parses the "shayri" array into StatusListObj rows for "status"
 * or ShayriListObj rows otherwise. onPostExecute then picks the adapter by type, shows the
 * empty-state text, or shows a retry toast.
 */
package com.jalnerel.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnerel.R;
import com.jalnerel.Utils.CustomExceptionHandler;
import com.jalnerel.Utils.Httpurlpath;
import com.jalnerel.Utils.NetworkConnection;
import com.jalnerel.Utils.Utils;
import com.jalnerel.adapter.FavouriteListAdapter;
import com.jalnerel.adapter.ShayriListAdapter;
import com.jalnerel.adapter.StatusListAdapter;
import com.jalnerel.objects.ShayriListObj;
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

/**
 * The feed, status and favourite screens: the first window of getShayri rows of one type ("shayri",
 * "status" or "favourite") handed to that type's adapter.
 */
public class ShayriListFragment extends Fragment {

	ListView listshayri;
	Context ct;
	TextView noNetworkText, noshayriText;
	LinearLayout noconnection;
	public String deviceID, type;
	String ipAddress;

	/**
	 * The type travels in the arguments Bundle, which the fragment manager keeps when it recreates
	 * the fragment, so it is not held only in a field.
	 */
	public static ShayriListFragment newInstance(String type)
	{
		ShayriListFragment fragment = new ShayriListFragment();
		Bundle args = new Bundle();
		args.putString("type", type);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ct = getActivity();
		// getArguments() is null for a fragment built with the plain constructor, so this fragment
		// must come from newInstance or this line throws.
		type = getArguments().getString("type");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.shayri_list_screen, container, false);
		// The device id is read before the handler is installed and before the request, because
		// both use it.
		deviceID = Utils.getDeviceID(getActivity());

		listshayri = (ListView) rootView.findViewById(R.id.listView);
		noNetworkText = (TextView) rootView.findViewById(R.id.no_network);
		noconnection = (LinearLayout) rootView.findViewById(R.id.network_lost_view);
		noshayriText = (TextView) rootView.findViewById(R.id.no_post);
		Utils.SetFount(noshayriText, ct);
		Utils.SetFount(noNetworkText, ct);

		// Each new CustomExceptionHandler captures the current default as the handler to pass
		// crashes on to. Without this check, every list screen opened would wrap the previous
		// handler in another one.
		if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CustomExceptionHandler))
		{
			Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(getActivity(), deviceID, Utils.getDeviceName(), ipAddress));
		}

		// Loading runs on every view creation, so switching back to this screen fetches the list
		// again.
		loadList();
		// Tapping the no-connection view retries when a connection is back.
		noconnection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadList();
			}
		});
		return rootView;
	}

	void loadList()
	{
		// Connectivity is checked before each request; when offline, no task starts and the list
		// is swapped for the no-connection view.
		if (NetworkConnection.isConnected(getActivity()))
		{
			noconnection.setVisibility(View.GONE);
			listshayri.setVisibility(View.VISIBLE);
			// An AsyncTask instance can execute only once, so each load builds a new task.
			new GetListjsontask().execute();
		}
		else
		{
			listshayri.setVisibility(View.GONE);
			noconnection.setVisibility(View.VISIBLE);
		}
	}

	//===================================== async Task get list json============================
	public class GetListjsontask extends AsyncTask<String, Integer, String>
	{
		/**
		 * result stays 0 when the request fails before "success" is read; IsError tells that case
		 * apart from a real 0.
		 */
		int result;
		boolean IsError = false;
		/**
		 * Only one of the two lists is filled, depending on type: statusList for "status",
		 * shayriList for everything else.
		 */
		ArrayList<ShayriListObj> shayriList = new ArrayList<>();
		ArrayList<StatusListObj> statusList = new ArrayList<>();

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Every exception is caught in doInBackground, so onPostExecute always runs and hides
			// this dialog.
			Utils.showDialog(getActivity());
		}

		@Override
		protected String doInBackground(String... params)
		{
			HttpClient httpclient = new DefaultHttpClient();
			// The action goes in the query string and the other fields go in the form body.
			HttpPost httppost = new HttpPost(Httpurlpath.httpurl + "action=getShayri");
			try {
				List<NameValuePair> nameValuePairs = new ArrayList<>(7);
				nameValuePairs.add(new BasicNameValuePair("deviceid", deviceID));
				nameValuePairs.add(new BasicNameValuePair("lat", ""));
				nameValuePairs.add(new BasicNameValuePair("long", ""));
				nameValuePairs.add(new BasicNameValuePair("address", ""));
				// min 0 and max 20 ask for a fixed window; nothing here requests later rows.
				nameValuePairs.add(new BasicNameValuePair("min", "0"));
				nameValuePairs.add(new BasicNameValuePair("max", "20"));
				nameValuePairs.add(new BasicNameValuePair("type", type));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				HttpResponse response = httpclient.execute(httppost);
				String object = EntityUtils.toString(response.getEntity());
				System.out.println("#####object=" + object);

				JSONObject jsmain = new JSONObject(object);
				// getInt throws if "success" is missing or not a number, which lands in the catch
				// and sets IsError.
				result = jsmain.getInt("success");
				if (result == 1)
				{
					JSONArray jsArray = jsmain.getJSONArray("shayri");
					for (int i = 0; i < jsArray.length(); i++)
					{
						JSONObject jsObj = jsArray.getJSONObject(i);
						// Status rows carry no image or favourite flag; "shayri" and "favourite"
						// rows both use ShayriListObj with those fields.
						if (type.equals("status"))
						{
							StatusListObj obj = new StatusListObj();
							obj.setFeedID(jsObj.getString("shayriid"));
							obj.setFeedText(jsObj.getString("shayritext"));
							obj.setFeedLikeCount(jsObj.getString("likecount"));
							obj.setFeedIsUserLike(jsObj.getString("islike"));
							statusList.add(obj);
						}
						else
						{
							ShayriListObj obj = new ShayriListObj();
							obj.setFeedID(jsObj.getString("shayriid"));
							obj.setFeedText(jsObj.getString("shayritext"));
							obj.setFeedImageUrl(jsObj.getString("shayriimage"));
							obj.setFeedLikeCount(jsObj.getString("likecount"));
							obj.setFeedIsUserLike(jsObj.getString("islike"));
							obj.setFeedIsUserBookmarK(jsObj.getString("isfavourite"));
							shayriList.add(obj);
						}
					}
				}
			} catch (Exception e) {
				// Rows parsed before a failure stay in the list, but onPostExecute checks IsError
				// first, so a partial list is never shown.
				IsError = true;
				Log.v("22", "22" + e.getMessage());
				e.printStackTrace();
			}
			return "" + result;
		}

		@Override
		protected void onPostExecute(String result1) {
			super.onPostExecute(result1);
			// The dialog is hidden before branching, so it closes on error, success and empty
			// results alike.
			Utils.HideDialog(getActivity());

			if (IsError)
			{
				Utils.ShowToastMessage(getActivity(), "Please try again..");
			}
			else if (result == 1)
			{
				noshayriText.setVisibility(View.GONE);
				listshayri.setVisibility(View.VISIBLE);
				// Each adapter's adapter field is the one its like, favourite and delete results
				// refresh, so it is set to the adapter the list shows.
				if (type.equals("status"))
				{
					StatusListAdapter adapter = new StatusListAdapter(ct, statusList, listshayri, null);
					adapter.adapter = adapter;
					listshayri.setAdapter(adapter);
				}
				else if (type.equals("favourite"))
				{
					// The favourites adapter also gets noshayriText; FavouriteTest shows it
					// revealing that text once the last favourite is removed.
					FavouriteListAdapter adapter = new FavouriteListAdapter(ct, shayriList, listshayri, null, noshayriText);
					adapter.adapter = adapter;
					listshayri.setAdapter(adapter);
				}
				else
				{
					ShayriListAdapter adapter = new ShayriListAdapter(ct, shayriList, listshayri, null);
					adapter.adapter = adapter;
					listshayri.setAdapter(adapter);
				}
			}
			else
			{
				// A success of 0 (nothing in the window) shows the empty-state text.
				listshayri.setVisibility(View.GONE);
				noshayriText.setVisibility(View.VISIBLE);
			}
		}
	}
}
