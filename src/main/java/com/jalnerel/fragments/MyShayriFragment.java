/*
 * Shows a paged list of shayri fetched for this device ID and lets the user post a new one,
 * talking to a server through three AsyncTask classes. onCreateView wires the views and asks for
 * the first page when a connection exists. Swipe-to-refresh, a tap on the no-connection view and a
 * post the server accepts all reset the window to 0 and 20 and run GetShayrijsontask, which swaps
 * in a new list and a new adapter. Scrolling to the bottom runs LoadMoreGetShayrijsontask, which
 * appends to that same list and is gated by isLoadingMore. Each load that succeeds moves
 * minimumlist and maximiunlist up by 20, so requests go 0–20, then 20–40, then 40–60.
 */
package com.jalnerel.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnerel.R;
import com.jalnerel.Utils.CustomExceptionHandler;
import com.jalnerel.Utils.Httpurlpath;
import com.jalnerel.Utils.NetworkConnection;
import com.jalnerel.Utils.Utils;
import com.jalnerel.adapter.MySharyriAdapter;
import com.jalnerel.objects.MyShayriObj;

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
 * Acts as its own swipe-refresh listener, registered in onCreateView, so the pull gesture runs
 * onRefresh's reset-and-reload.
 */
public class MyShayriFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

	ListView listmyshayri;
	MySharyriAdapter shadapter;
	String ipAddress;
	Context ct;
	TextView noNetworkText,noshayriText;
	LinearLayout noconnection;
	/**
	 * Filled from Utils.getDeviceID in onCreateView and sent as the deviceid form field by all
	 * three tasks.
	 */
	public String deviceID;

	/**
	 * Holds the rows on screen. GetShayrijsontask swaps in a new instance on success, while
	 * LoadMoreGetShayrijsontask appends to whichever instance is current, which is the one the
	 * latest adapter was built over.
	 */
	public ArrayList<MyShayriObj> shayriList;

	ImageView sendIcon;
	EditText enterText;
	
	/**
	 * Row window for the next request, sent as min and max. Both start at 0 and 20. Each
	 * successful load sets min to the old max and adds 20 to max, so the second page asks for 20
	 * to 40.
	 */
	public int minimumlist = 0;
	public int maximiunlist = 20;
	/**
	 * Raised just before a load-more task starts and cleared first thing in its onPostExecute, on
	 * failure as well, so the scroll listener cannot start a second page while one is in flight.
	 */
	boolean isLoadingMore = false;
	private SwipeRefreshLayout swipeRefreshLayout;
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The hosting activity, kept as the context for fonts, toasts and the adapter. Because it
		// is an activity, the later casts to Activity for runOnUiThread hold.
		ct = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.post_shayri_view_screen, container, false);
		shayriList = new ArrayList<>();
		deviceID = Utils.getDeviceID(getActivity());

		listmyshayri = (ListView) rootView.findViewById(R.id.listView);

		swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
		swipeRefreshLayout.setOnRefreshListener(this);

		noNetworkText = (TextView)rootView.findViewById(R.id.no_network);
		noconnection = (LinearLayout)rootView.findViewById(R.id.network_lost_view);
		noshayriText = (TextView)rootView.findViewById(R.id.no_post);

	sendIcon = (ImageView)rootView.findViewById(R.id.post_image);
	enterText = (EditText)rootView.findViewById(R.id.enter_text);
		
		//setFount
        Utils.SetFount(noshayriText, ct);
        Utils.SetFount(noNetworkText, ct);

		String deviceName = Utils.getDeviceName();
		
		// Passes the shadapter field's current value, which is null the first time the view is
		// built. The list given here is the empty one made above.
		shadapter = new MySharyriAdapter(ct, shayriList, listmyshayri, shadapter, noshayriText);

		//only attach the adapter if the list already holds data
		if(shayriList.size() > 0)
		{
			listmyshayri.setAdapter(shadapter);
		}

		//set Default Exception handler
		if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CustomExceptionHandler))
		{
			// Installed only when the default handler is not already a CustomExceptionHandler, so
			// building the view again does not replace it with a fresh one each time.
			Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(getActivity(), deviceID, deviceName, ipAddress));
		}
		
		// The first page is requested only when a connection exists. Otherwise the list is hidden
		// and the no-connection view is shown, and a tap on it retries.
		if (NetworkConnection.isConnected(getActivity()))
		{
			noconnection.setVisibility(View.GONE);
			listmyshayri.setVisibility(View.VISIBLE);
			GetShayrijsontask task = new GetShayrijsontask(deviceID, "" + minimumlist, "" + maximiunlist);
			task.execute();
		}
		else
		{
			listmyshayri.setVisibility(View.GONE);
			noconnection.setVisibility(View.VISIBLE);
		}
		
		
		sendIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//getting text and post to post shayri ========================================
				String getText = enterText.getText().toString().trim();
				// Trimming comes first, so text made only of spaces counts as empty.
				if(getText.equals(""))
				{
					Utils.ShowToastMessage(ct, "Enter some shayri first");
				}
				else
				{
					// Only text longer than 30 characters after trimming is sent. Text of exactly
					// 30 characters gets the minimum-length toast.
					if(getText.length() > 30)
					{
						if (NetworkConnection.isConnected(getActivity())) {
							noconnection.setVisibility(View.GONE);
							listmyshayri.setVisibility(View.VISIBLE);
							// Runs with the trimmed text. If the server accepts the post, its
							// onPostExecute clears the input and reloads from the first page.
							AddShayrijsontask task = new AddShayrijsontask(deviceID, getText);
							task.execute();
						} else {
							listmyshayri.setVisibility(View.GONE);
							noconnection.setVisibility(View.VISIBLE);
						}
					}
					else
					{
						Utils.ShowToastMessage(ct, "Enter minimum 30 words shayri");
					}
				}
			}
		});
		
		// Tapping the no-connection view reloads from the first page when a connection is back,
		// since the full load replaces the list.
		noconnection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkConnection.isConnected(getActivity()))
				{
					minimumlist = 0;
					maximiunlist = 20;
					noconnection.setVisibility(View.GONE);
					listmyshayri.setVisibility(View.VISIBLE);
					GetShayrijsontask task = new GetShayrijsontask(deviceID, "" + minimumlist, "" + maximiunlist);
					task.execute();
				}
				else
				{
					listmyshayri.setVisibility(View.GONE);
					noconnection.setVisibility(View.VISIBLE);
				}
			}
		});

		//Load data for Scroll ==============
		listmyshayri.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				//total number of items in the list
				int lastInScreen = listmyshayri.getCount();
				//scrolling stopped with the last item visible, and no load more still waiting for its reply
				if (scrollState == SCROLL_STATE_IDLE && listmyshayri.getLastVisiblePosition() >= lastInScreen - 1 && !isLoadingMore)
				{
					if (NetworkConnection.isConnected(getActivity()))
					{
						noconnection.setVisibility(View.GONE);
						listmyshayri.setVisibility(View.VISIBLE);
						//load more shayri AsyncTask
						LoadMoreGetShayrijsontask loadmore = new LoadMoreGetShayrijsontask(deviceID, "" + minimumlist, "" + maximiunlist);
						// The flag goes up before execute, so a second idle event that arrives
						// before the reply cannot start a duplicate page request.
						isLoadingMore = true;
						loadmore.execute();
					}
					else
					{
						listmyshayri.setVisibility(View.GONE);
						noconnection.setVisibility(View.VISIBLE);
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
			}
		});

		return rootView;
	}
	@Override
	public void onRefresh()
	{
		// Starts over at rows 0 to 20 because GetShayrijsontask replaces the whole list rather
		// than adding to it.
		minimumlist = 0;
		maximiunlist = 20;

		swipeRefreshLayout.setRefreshing(true);
		if (NetworkConnection.isConnected(getActivity()))
		{
			noconnection.setVisibility(View.GONE);
			listmyshayri.setVisibility(View.VISIBLE);
			GetShayrijsontask task = new GetShayrijsontask(deviceID, "" + minimumlist, "" + maximiunlist);
			task.execute();
		}
		else
		{
			// Offline, the spinner is stopped here at once, since no task will run to stop it.
			swipeRefreshLayout.setRefreshing(false);
			listmyshayri.setVisibility(View.GONE);
			noconnection.setVisibility(View.VISIBLE);
		}
	}
	
	//===================================== async Task post SHYARI json============================
    public class AddShayrijsontask extends AsyncTask<String, Integer, String>
    {
        /**
         * Read directly by onPostExecute. It stays 0 when the request or parsing throws, and
         * IsError then sends control to the error branch.
         */
        int result;
        String SloganMainValue = "";
		boolean IsError = false;
		String UserDeviceID, UserEnterShayri;
		String message;
		public AddShayrijsontask(String UserID, String Shayri)
		{
			UserDeviceID = UserID;
			UserEnterShayri = Shayri;
		}
        @Override
        protected void onPreExecute() 
        {
     		super.onPreExecute();
     		// Shows the shared progress dialog, which onPostExecute hides whether the post
     		// succeeded or not.
     		Utils.showDialog(getActivity());
        }
       
        @Override
        protected void onProgressUpdate(Integer... values) {
     		super.onProgressUpdate(values);
     		Utils.SetProgressDialog(getActivity(), values);
     		
        }
        @Override
        protected String doInBackground(String... params) 
        {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(Httpurlpath.httpurl + "action=addShayri");
			try {
					List<NameValuePair> nameValuePairs = new ArrayList<>(7);
					// Only the device ID and the text are sent. The form entity below is given
					// UTF-8, so non-Latin text is encoded as UTF-8 bytes.
					nameValuePairs.add(new BasicNameValuePair("deviceid",UserDeviceID));
					nameValuePairs.add(new BasicNameValuePair("shayritext",UserEnterShayri));
					
					
					//setting the parameters to request object
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
					
					HttpResponse response = httpclient.execute(httppost);
					String object=EntityUtils.toString(response.getEntity());
					
		
					System.out.println("#####object="+object);
					JSONObject jsmain = new JSONObject(object);
				
					
					// getInt throws when success is missing, which lands in the catch and sets
					// IsError. msg is read only when success is 1.
					result = jsmain.getInt("success");
					
	                if(result==1)
	                {
	                	message = jsmain.getString("msg");
	                }
	                
				} catch (Exception e) {
					IsError = true;
					Log.v("22", "22"+e.getMessage());
					e.printStackTrace();
				}
          
            return ""+result;
        }     
        @Override
        protected void onPostExecute(String result1) {
            super.onPostExecute(result1);
            Utils.HideDialog(getActivity());
           
            if(IsError == false)
            {
	            // A post counts as accepted only when success is 1 and msg equals this exact text.
	            // The list is then rebuilt from rows 0 to 20 instead of the row being inserted
	            // locally.
	            if (result==1 && message.equals("Shayri Sent Successfully"))
	            {
	            	enterText.setText("");
	        		minimumlist = 0;
	        		maximiunlist = 20;
					//my all new get List and call Adapter again
					swipeRefreshLayout.setRefreshing(true);
					if (NetworkConnection.isConnected(getActivity()))
					{
						noconnection.setVisibility(View.GONE);
						listmyshayri.setVisibility(View.VISIBLE);
						GetShayrijsontask task = new GetShayrijsontask(deviceID, "" + minimumlist, "" + maximiunlist);
						task.execute();
					}
					else
					{
						listmyshayri.setVisibility(View.GONE);
						noconnection.setVisibility(View.VISIBLE);
					}
	            }
	            // A success of 1 with any other msg, or a value other than 0 or 1, ends without a
	            // toast.
	            if (result==0)
	            {
	    			Utils.ShowToastMessage(getActivity(), "Please try again..");
	            }
	           
	            swipeRefreshLayout.setRefreshing(false);
	        }
	    	else
	        {
	            Utils.ShowToastMessage(getActivity(), "Please try again..");
	        }
        }
    }
	
    //===================================== async Task get SHYARI json============================
    public class GetShayrijsontask extends AsyncTask<String, Integer, String>
    {
    	int result;
        String SloganMainValue = "";
		boolean IsError = false;
		String UserDeviceID, minvalue, maxvalue, UserLat, UserLong, UserAddress;
		String message;
		/**
		 * Filled on the background thread and handed to the UI only in onPostExecute, so this task
		 * never touches the visible list off the main thread.
		 */
		ArrayList<MyShayriObj> newList = new ArrayList<MyShayriObj>();
		public GetShayrijsontask(String UserID,String min,String max)
		{
			UserDeviceID = UserID;
			minvalue = min;
			maxvalue = max;
		}
        @Override
        protected void onPreExecute() 
        {
     		super.onPreExecute();
     		Utils.showDialog(getActivity());
        }
       
        @Override
        protected void onProgressUpdate(Integer... values) {
     		super.onProgressUpdate(values);
     		Utils.SetProgressDialog(getActivity(), values);

        }
        @Override
        protected String doInBackground(String... params) 
        {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(Httpurlpath.httpurl + "action=getShayri");
			try {
					// The rows go into the task's own list, which onPostExecute makes the shared
					// list only on success. The adapter built there holds it, and
					// LoadMoreGetShayrijsontask later appends to that same instance.
					List<NameValuePair> nameValuePairs = new ArrayList<>(7);
					nameValuePairs.add(new BasicNameValuePair("deviceid",UserDeviceID));
					nameValuePairs.add(new BasicNameValuePair("lat",""));
					nameValuePairs.add(new BasicNameValuePair("long",""));
					nameValuePairs.add(new BasicNameValuePair("address",""));
					nameValuePairs.add(new BasicNameValuePair("min",minvalue));
					nameValuePairs.add(new BasicNameValuePair("max",maxvalue));
					// type is fixed to user and the three location fields go out empty. min and
					// max carry the paging window as decimal strings.
					nameValuePairs.add(new BasicNameValuePair("type","user"));
					
					//setting the parameters to request object
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					
					HttpResponse response = httpclient.execute(httppost);
					String object=EntityUtils.toString(response.getEntity());
					
					System.out.println("#####object="+object);
					
					JSONObject jsmain = new JSONObject(object);
				
					
					result = jsmain.getInt("success");
					
	                if(result==1)
	                {
	                	JSONArray jsArray = jsmain.getJSONArray("shayri");
	                	// An empty shayri array leaves newList empty. onPostExecute then still
	                	// moves the window and installs the empty list, but builds no new adapter
	                	// and changes no visibility.
	                	if(jsArray.length()>0)
	                	{
	                		
	                		for (int i = 0; i < jsArray.length(); i++) {
	                			MyShayriObj obj = new MyShayriObj();
	                			JSONObject jsObj = jsArray.getJSONObject(i);
	
	                			obj.setMySID(jsObj.getString("shayriid"));
	                			obj.setMySText(jsObj.getString("shayritext"));
	                			obj.setMySDate(jsObj.getString("date"));
	
	                			newList.add(obj);
	                		}
	                	}
	                }
	                
				} catch (Exception e) {
					IsError = true;
					Log.v("22", "22"+e.getMessage());
					e.printStackTrace();
				}
          
            return ""+result;
        }     
        
        @Override
        protected void onPostExecute(String result1) {
            super.onPostExecute(result1);
            Utils.HideDialog(getActivity());

            if(IsError == false)
            {
            	if (result==1) 
            	{
				// Example: after a first load sent with 0 and 20, the window becomes 20 and 40,
				// which the next load-more request sends.
				minimumlist = maximiunlist;
				maximiunlist = maximiunlist + 20;
				shayriList = newList;

				if (shayriList.size() > 0)
				{
					noshayriText.setVisibility(View.GONE);
					listmyshayri.setVisibility(View.VISIBLE);

					// A new adapter is built over the freshly filled list, because the line
					// above replaced the list the old adapter held.
					shadapter = new MySharyriAdapter(ct, shayriList,
							listmyshayri, shadapter, noshayriText);
					// onPostExecute already runs on the main thread, so the runOnUiThread below
					// runs its notify straight away.
					listmyshayri.setAdapter(shadapter);

					((Activity) ct).runOnUiThread(new Runnable() 
					{
						public void run() 
						{
							shadapter.notifyDataSetChanged();
						}
					});

				}
			}

			// A success of 0 hides the list and shows the no-post text. Any other value falls
			// through and only stops the spinner.
			if (result == 0)
			{
				listmyshayri.setVisibility(View.GONE);

				noshayriText.setVisibility(View.VISIBLE);
			}
				swipeRefreshLayout.setRefreshing(false);
			
            }
            else
            {
                    // The spinner is stopped on errors too, since a refresh or a post may have
                    // started it.
                    swipeRefreshLayout.setRefreshing(false);
                    Utils.ShowToastMessage(getActivity(), "Please try again..");
            }

        }

    }
    
    
    
    /**
     * Fetches the next page once the scroll listener finds the end of the list. Unlike the other
     * two tasks, it shows no progress dialog.
     */
    public class LoadMoreGetShayrijsontask extends AsyncTask<String, Integer, String>
    {
        int result;
        String SloganMainValue = "";
		boolean IsError = false;
		String UserDeviceID, minvalue, maxvalue, UserLat, UserLong, UserAddress;
		String message;
		/**
		 * Collected off the main thread and merged into shayriList only in onPostExecute.
		 */
		ArrayList<MyShayriObj> moreList = new ArrayList<MyShayriObj>();
		

		public LoadMoreGetShayrijsontask(String UserID,String min,String max)
		{
			UserDeviceID = UserID;
			minvalue = min;
			maxvalue = max;
		}
        @Override
        protected void onPreExecute() 
        {
     		super.onPreExecute();
        }
       
        @Override
        protected void onProgressUpdate(Integer... values) {
     		super.onProgressUpdate(values);
     		
        }
        @Override
        protected String doInBackground(String... params) 
        {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(Httpurlpath.httpurl + "action=getShayri");
			try {
					List<NameValuePair> nameValuePairs = new ArrayList<>(7);
					nameValuePairs.add(new BasicNameValuePair("deviceid",UserDeviceID));
					nameValuePairs.add(new BasicNameValuePair("lat",""));
					nameValuePairs.add(new BasicNameValuePair("long",""));
					nameValuePairs.add(new BasicNameValuePair("address",""));
					nameValuePairs.add(new BasicNameValuePair("min",minvalue));
					nameValuePairs.add(new BasicNameValuePair("max",maxvalue));
					nameValuePairs.add(new BasicNameValuePair("type","user"));
					
					//setting the parameters to request object
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					
					HttpResponse response = httpclient.execute(httppost);
					String object=EntityUtils.toString(response.getEntity());
					
					System.out.println("#####object="+object);
					
					JSONObject jsmain = new JSONObject(object);				
					
					result = jsmain.getInt("success");
					
	                if(result==1)
	                {
	                	JSONArray jsArray = jsmain.getJSONArray("shayri");
	                	if(jsArray.length()>0)
	                	{
	                		
	                		for (int i = 0; i < jsArray.length(); i++) {
	                			MyShayriObj obj = new MyShayriObj();
	                			JSONObject jsObj = jsArray.getJSONObject(i);
	
	                			obj.setMySID(jsObj.getString("shayriid"));
	                			obj.setMySText(jsObj.getString("shayritext"));
	                			obj.setMySDate(jsObj.getString("date"));
	
	                			// onPostExecute appends these to the list the current adapter holds,
	                			// on the main thread, so notifyDataSetChanged shows the new rows
	                			// without building a new adapter.
	                			moreList.add(obj);
	                		}
	                	}
	                }
	                
				} catch (Exception e) {
					IsError = true;
					Log.v("22", "22"+e.getMessage());
					e.printStackTrace();
				}
          
            return ""+result;
        }     
        
        @Override
        protected void onPostExecute(String result1) {
            super.onPostExecute(result1);
            isLoadingMore = false;

            if(IsError == false)
            {
            	if (result==1) 
	        	{
					// Same window step as a full load: a request for 20 to 40 moves the window to
					// 40 and 60.
					minimumlist = maximiunlist;
					maximiunlist = maximiunlist + 20;
					// Appends to the list instance the current adapter was built over, so no new
					// adapter is needed. An empty page adds nothing but still moves the window.
					shayriList.addAll(moreList);

					if (shayriList.size() > 0)
					{
						noshayriText.setVisibility(View.GONE);
														
						// The list is pinned at the first visible row and its offset before the
						// change is announced, so the appended rows show up below without moving
						// the view.
						int position = listmyshayri.getFirstVisiblePosition();
						View first = listmyshayri.getChildAt(0);
						listmyshayri.setSelectionFromTop(position, first == null ? 0 : first.getTop());
						
						((Activity) ct).runOnUiThread(new Runnable() 
						{
							public void run() 
							{
								shadapter.notifyDataSetChanged();
							}
						});
						
					}
				}
				// The refresh spinner is stopped only on this path. The error path shows the toast
				// alone.
				swipeRefreshLayout.setRefreshing(false);
            }
            else
            {
                Utils.ShowToastMessage(getActivity(), "Please try again..");
            }
        }
    }
}
