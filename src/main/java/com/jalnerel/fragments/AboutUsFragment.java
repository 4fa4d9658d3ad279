/*
 * Shows the about-us page. Text and an image cached in preferences under ABOUTTEXT and ABOUTIMAGE
 * appear at once. When connected, GetAboutjsontask then fetches the page from the getPages action
 * and, on success, stores and shows any non-empty new text and image. Tapping the no-network view
 * retries when connected, and otherwise shows that view and hides the text and image frames. A
 * CustomExceptionHandler becomes the default uncaught exception handler unless one is already in
 * place.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnerel.R;
import com.jalnerel.Utils.CustomExceptionHandler;
import com.jalnerel.Utils.Httpurlpath;
import com.jalnerel.Utils.NetworkConnection;
import com.jalnerel.Utils.Prefrences;
import com.jalnerel.Utils.UniversalImageLoader;
import com.jalnerel.Utils.Utils;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class AboutUsFragment extends Fragment {

	ImageView imagView;
	TextView mainText, noNetworkText;
	FrameLayout imageFrame;
	LinearLayout textFrame, noNetwork;
	public String deviceID;
	Context ct;

	String ipAddress;
	ProgressBar loader_view;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set in onCreate, which runs before onCreateView, so it is ready for the preference reads
		// and font setup there.
		ct = getContext();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.about_us_screen_view,
				container, false);

		deviceID = Utils.getDeviceID(getActivity());

		imagView = (ImageView) rootView.findViewById(R.id.main_shayri_image);
		loader_view = (ProgressBar) rootView.findViewById(R.id.loader);
		mainText = (TextView) rootView.findViewById(R.id.text_view);
		imageFrame = (FrameLayout) rootView.findViewById(R.id.image_frame);
		textFrame = (LinearLayout) rootView.findViewById(R.id.text_scroll);
		noNetwork = (LinearLayout) rootView.findViewById(R.id.network_lost_view);
		noNetworkText = (TextView) rootView.findViewById(R.id.no_network);
		Utils.SetFount(noNetworkText, ct);
		
		final String deviceName = Utils.getDeviceName();

		// The instanceof check stops each new view from installing a fresh handler over the
		// existing one.
		if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CustomExceptionHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(getActivity(), deviceID, deviceName, ipAddress));
		}
		
		// Cached values fill the page right away, so it has content before the request returns, or
		// when no request is made.
		if (!Prefrences.Read(ct, "ABOUTTEXT").equals("")) {
			mainText.setText(Prefrences.Read(ct, "ABOUTTEXT"));

		}
		if (!Prefrences.Read(ct, "ABOUTIMAGE").equals("")) {

			// Loader options are set before every load, here and again in onPostExecute.
			UniversalImageLoader.initUniversalImageLoaderOptions();
			UniversalImageLoader.loadImageFromURI(imagView, Prefrences.Read(ct, "ABOUTIMAGE"), loader_view);

		}


		// When offline at this point, no request is made and the visibility of the views is left
		// as the layout sets it.
		if (NetworkConnection.isConnected(getActivity())) {
			noNetwork.setVisibility(View.GONE);
			textFrame.setVisibility(View.VISIBLE);
			imageFrame.setVisibility(View.VISIBLE);
			GetAboutjsontask task = new GetAboutjsontask();
			task.execute();
		}

		noNetwork.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (NetworkConnection.isConnected(getActivity())) {
					noNetwork.setVisibility(View.GONE);
					textFrame.setVisibility(View.VISIBLE);
					imageFrame.setVisibility(View.VISIBLE);
					GetAboutjsontask task = new GetAboutjsontask();
					task.execute();
				} else {
					noNetwork.setVisibility(View.VISIBLE);
					textFrame.setVisibility(View.GONE);
					imageFrame.setVisibility(View.GONE);
				}

			}
		});

		return rootView;

	}

	/**
	 * Fetches the about-us text and image URL in the background and applies them on the UI thread.
	 */
	public class GetAboutjsontask extends AsyncTask<String, Integer, String> {
		String message;
		/**
		 * Stays 0 if an exception happens before success is read, though IsError then takes
		 * precedence.
		 */
		int result;
		String ImageURL;
		String SloganMainValue = "", userMessage;
		boolean IsError = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Utils.showDialog(getActivity());

		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);

		}

		@Override
		protected String doInBackground(String... params) {

			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(Httpurlpath.httpurl
					+ "action=getPages&page=aboutus");
			try {
				// Execute HTTP Post Request
				HttpResponse response = httpclient.execute(httppost);

				String object = EntityUtils.toString(response.getEntity());
				System.out.println("#####object=" + object);

				JSONObject jsmain = new JSONObject(object);// parse main node
				// pagetext and pageimage are read only when success is 1; if either is absent,
				// getString throws and the whole call counts as an error.
				result = jsmain.getInt("success");
				if (result == 1) {
					userMessage = jsmain.getString("pagetext");
					ImageURL = jsmain.getString("pageimage");

				}

			} catch (Exception e) {
				IsError = true;
				Log.v("22", "22" + e.getMessage());
				e.printStackTrace();
			}

			// onPostExecute uses the task's fields, not this returned string.
			return result + "";
		}

		@Override
		protected void onPostExecute(String sResponse) {
			super.onPostExecute(sResponse);
			Utils.HideDialog(getActivity());
			if (!IsError) {

				if (result == 1) {
					
					// A missing or empty value leaves both the cached preference and the shown
					// content as they were.
					if (userMessage != null && !userMessage.equals("")) {
						Prefrences.Write(ct, "ABOUTTEXT", userMessage);
						mainText.setText(userMessage);
					}
					if (ImageURL != null && !ImageURL.equals("")) {
						Prefrences.Write(ct, "ABOUTIMAGE", ImageURL);
						UniversalImageLoader
								.initUniversalImageLoaderOptions();
						UniversalImageLoader.loadImageFromURI(imagView,
								ImageURL, loader_view);
					}

				}
				// A success of 0 hides both frames; values other than 0 and 1 change nothing and
				// show no message.
				if (result == 0) {
					imageFrame.setVisibility(View.GONE);
					textFrame.setVisibility(View.GONE);
					Utils.ShowToastMessage(getActivity(),
							"Please try again..");
				}

			} else {
				// Reached on any network or parse exception; the cached content stays visible.
				Utils.ShowToastMessage(getActivity(), "Please try again..");
			}

		}
	}

}
