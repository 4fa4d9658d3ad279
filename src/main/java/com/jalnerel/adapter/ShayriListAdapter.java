/*
 * Binds feed rows to a ListView and sends the like, favourite and image-download actions for a row
 * to the network. getView fills a row from the ShayriListObj at its position and wires four
 * buttons; three of them start AsyncTasks that show a dialog, do their HTTP work off the main
 * thread and report back on it. The like and favourite tasks rebuild the row object with one flag
 * or count changed, put it back into the shared list, and then refresh and reattach the adapter
 * given to the constructor while keeping the scroll offset.
 */
package com.jalnerel.adapter;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.AsyncTask;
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
 * Adapter over the feed rows. Each instance keeps its own list and the adapter its tasks refresh, so
 * a second adapter for another screen leaves this one's rows alone.
 */
public class ShayriListAdapter extends BaseAdapter{

	/**
	 * Holder of the row bound most recently; each getView call overwrites it, and the click
	 * listeners read this field when they are clicked, not when they were created.
	 */
	ViewHOlder v=null;
	Context mcontext;
	/**
	 * Rows by position; the tasks replace entries here, and because the reference is stored as
	 * given, the caller sees those changes too.
	 */
	public ArrayList<ShayriListObj> list;
	ListView listView;
	/**
	 * Adapter the tasks notify and reattach after a change; it comes from the caller and need not
	 * be this instance.
	 */
	public ShayriListAdapter adapter;
	String[] listValue;
	int[] listValueIcon;
	/**
	 * The image loader options are set up on every construction, before any row can request an
	 * image.
	 */
	public ShayriListAdapter(Context ct,ArrayList<ShayriListObj> shlist,ListView li,ShayriListAdapter adap) {
		UniversalImageLoader.initUniversalImageLoaderOptions();
		mcontext=ct;
		list=shlist;
		listView=li;
		adapter=adap;
	}
	@Override
	public int getCount() {
		// The row count is the list size, so the list must be non-null before the ListView first
		// asks.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// No item is exposed here; code that needs a row reads the list field by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Caches the row's child views so a recycled row skips the findViewById lookups.
	 */
	public static class ViewHOlder
	{
		 public TextView shayyriText,likeText;
		 public ImageView shayriImage,likeButton,FavrouiteBtn,CopyTextBtn,DownBtn;
		 public ProgressBar loaderbar;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A null convertView means the ListView has no row to recycle, so one is inflated and its
		// views are looked up once.
		if(row==null)
		{ 
			v = new ViewHOlder();
			LayoutInflater inflater=(LayoutInflater)mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row=inflater.inflate(R.layout.shayri_list_view_item,parent, false);
			v.shayriImage=(ImageView)row.findViewById(R.id.main_shayri_image);
			v.shayyriText=(TextView)row.findViewById(R.id.main_shayri_text);
			v.likeText=(TextView)row.findViewById(R.id.like_count_view);
			v.likeButton=(ImageView)row.findViewById(R.id.like_btn);
			v.FavrouiteBtn=(ImageView)row.findViewById(R.id.bookmark_text);
			v.CopyTextBtn=(ImageView)row.findViewById(R.id.copy_text);
			v.DownBtn=(ImageView)row.findViewById(R.id.download_image);
			v.loaderbar=(ProgressBar)row.findViewById(R.id.loader);
			// The tag carries the holder, so a later getView with this row as convertView can skip
			// the lookups.
			row.setTag(v);
		}
		else
		{
			v = (ViewHOlder) row.getTag();
		}
		
		// An empty URL makes no request; the loader then only clears what a recycled row showed.
		UniversalImageLoader.loadImageFromURI(v.shayriImage,list.get(position).getFeedImageUrl(),v.loaderbar);
		// Flags are compared as the strings "1" and "0"; any other value leaves whatever icon the
		// recycled row already showed.
		if(list.get(position).getFeedIsUserBookmarK().equals("1"))
		{
			v.FavrouiteBtn.setImageDrawable(mcontext.getResources().getDrawable(R.drawable.bookmark_active));
			
		}
		if(list.get(position).getFeedIsUserBookmarK().equals("0"))
		{
			v.FavrouiteBtn.setImageDrawable(mcontext.getResources().getDrawable(R.drawable.bookmark_deactive));
		}
		
		if(list.get(position).getFeedIsUserLike().equals("0"))
		{
			v.likeButton.setImageDrawable(mcontext.getResources().getDrawable(R.drawable.hearn_disactive));
		}
		if(list.get(position).getFeedIsUserLike().equals("1"))
		{
			v.likeButton.setImageDrawable(mcontext.getResources().getDrawable(R.drawable.heart_active));
		}
		
		// Both branches set the text, so a recycled row never keeps the previous row's count or
		// text.
		if(!list.get(position).getFeedLikeCount().equals(""))
		{
			v.likeText.setText(list.get(position).getFeedLikeCount());
		}
		else
		{
			v.likeText.setText("");
		}
		if(!list.get(position).getFeedText().equals(""))
		{
			v.shayyriText.setText(list.get(position).getFeedText());
		}
		else
		{
			v.shayyriText.setText("");
		}


		// The task receives the row's feed ID and position; the UI only changes after the server
		// confirms.
		v.likeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View vi) {
				if(NetworkConnection.isConnected(mcontext))
				{
					like(vi);
					String deviceID=Utils.getDeviceID(mcontext);
					LikeUnlikeShayrijsontask startshayri=new LikeUnlikeShayrijsontask(deviceID, list.get(position).getFeedID(),position,vi,v.likeButton);
					startshayri.execute();
				}
				else
				{
					Utils.ShowToastMessage(mcontext, "Please check network connection..");
				}

			}
		});		
		// Copies the row text followed by a newline and the stored "shortCode" preference.
		v.CopyTextBtn.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")

			@Override
			public void onClick(View vi) {
				// ClipData and the content ClipboardManager exist from Honeycomb on; older systems
				// use the text ClipboardManager.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
				{

					android.content.ClipboardManager clipboard = (ClipboardManager) mcontext.getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText("label", list.get(position).getFeedText()+"\n"+Prefrences.Read(mcontext, "shortCode"));
					clipboard.setPrimaryClip(clip);
				} 
				else
				{

					android.text.ClipboardManager clipboard = (android.text.ClipboardManager) mcontext.getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard.setText(list.get(position).getFeedText()+"\n"+Prefrences.Read(mcontext, "shortCode"));

				}
				Utils.ShowToastMessage(mcontext, "Copied");
				like(vi);
			}
		});
		// Downloads the row's full image to external storage; an offline device gets a toast and
		// no task starts.
		v.DownBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(NetworkConnection.isConnected(mcontext))
				{

					like(v);
					myAsyncTask task=new myAsyncTask(list.get(position).getFeedImageUrl());
					task.execute();
				}
				else
				{
					Utils.ShowToastMessage(mcontext, "Please check network connection..");
				}

			}
		});
		// Same flow as the like button, but it toggles the bookmark state through the favourite
		// endpoint.
		v.FavrouiteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View vi) {
				if(NetworkConnection.isConnected(mcontext))
				{
					like(vi);
					String deviceID=Utils.getDeviceID(mcontext);
					FavoriteUnfavShayrijsontask startshayri=new FavoriteUnfavShayrijsontask(deviceID, list.get(position).getFeedID(),position,vi,v.FavrouiteBtn);
					startshayri.execute();
				}
				else
				{
					Utils.ShowToastMessage(mcontext, "Please check network connection..");
				}

			}
		});
		return row;
	}
	// Click feedback hook; currently applies no effect.
	public void like(View vv)
	{
	}
	/**
	 * Saves one image URL to a file; the dialog is shown before the download and hidden after it,
	 * with a toast for either outcome.
	 */
	class myAsyncTask extends AsyncTask<Void, Void, Void>
	{
		String urlv;
		TextView tv;
		/**
		 * Set on the background thread and read in onPostExecute, which AsyncTask runs after
		 * doInBackground has returned.
		 */
		boolean IsError=false;
		myAsyncTask(String urlv)
		{
			this.urlv=urlv;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Utils.ShowToastMessage(mcontext, IsError ? "Please try again.." : "Downlaoded");
			Utils.HideDialog(mcontext);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Utils.showDialog(mcontext);
		}

		@SuppressLint("SimpleDateFormat") @Override
		protected Void doInBackground(Void... arg0) {

			// A failing request or write is caught, so the task still ends normally and reports
			// "Please try again..".
			try {
				URL url = new URL(urlv);
				/* Open a connection to that URL. */
				HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setRequestMethod("GET");
				urlConnection.setDoOutput(false);
				urlConnection.connect();
				File SDCardRoot = Environment.getExternalStorageDirectory();
				//create a new file, to save the downloaded file 
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
				Date now = new Date();
				// The name is the local time in the pattern yyyy_MM_dd_HH_mm_ss joined to a fixed
				// suffix, so downloads made in different seconds get different files.
				File file = new File(SDCardRoot,formatter.format(now) +"shayriemehfil.jpg");

				FileOutputStream fileOutput = new FileOutputStream(file);
				InputStream inputStream = urlConnection.getInputStream();
				byte[] buffer = new byte[1024];

				int bufferLength = 0;
				// read returns -1 at the end of the stream, which stops the loop; each pass writes
				// only the bytes actually read, up to 1024.
				while ( (bufferLength = inputStream.read(buffer)) > 0 ) {
					fileOutput.write(buffer, 0, bufferLength);
				}
				fileOutput.close();

			} catch (MalformedURLException e) {
				IsError=true;
				e.printStackTrace();
			} catch (IOException e) {
				IsError=true;
				e.printStackTrace();
			}

			return null;
		}

	}
	/**
	 * Sends a like toggle for one feed ID; the server's message says whether it was liked or
	 * unliked, and onPostExecute updates that row to match.
	 */
	public class LikeUnlikeShayrijsontask extends AsyncTask<String, Integer, String>
	{

		
		/**
		 * Holds the "success" value of the last array element parsed; it stays 0 when the response
		 * is an empty array.
		 */
		int result;
		String SloganMainValue="";
		String message;
		boolean IsError=false;
		String  UserDeviceID,ShayriId;
		int FeedPosition;
		View  view;
		ImageView img;
		/**
		 * The position is captured when clicked; the row that gets updated later is whatever sits
		 * at that index when the response arrives.
		 */
		public LikeUnlikeShayrijsontask(String deviceID,String ShayriId,int position,View v,ImageView imgv)
		{
			this.UserDeviceID=deviceID;
			this.ShayriId=ShayriId;
			this.FeedPosition=position;
			this.view=v;
			this.img=imgv;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Utils.showDialog(mcontext);
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);

		}
		@Override
		protected String doInBackground(String... params) {
			HttpClient client=new DefaultHttpClient();
			// The action is added to a base URL kept elsewhere and the form fields go in the POST
			// body.
			HttpPost httpPost = new HttpPost(Httpurlpath.httpurl+"action=setLike");	
			try
			{
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(7);
				nameValuePairs.add(new BasicNameValuePair("deviceid",UserDeviceID));
				nameValuePairs.add(new BasicNameValuePair("id",ShayriId));
				nameValuePairs.add(new BasicNameValuePair("type", "shayri"));
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse response=client.execute(httpPost);
				String object=EntityUtils.toString(response.getEntity());
				System.out.println("#####object="+object);
				// The response must be a JSON array; a JSON object or plain text throws, which
				// sets IsError.
				JSONArray jsarray=new JSONArray(object);
				for(int i=0;i<jsarray.length();i++)
				{
					JSONObject jsobj=jsarray.getJSONObject(i);
					// Each element overwrites result, and msg is read only from elements whose
					// success is 1, so a final 1 pairs with that element's message.
					result=jsobj.getInt("success");
					if(result==1)
					{
						message=jsobj.getString("msg");
					}
				}
			}
			catch(Exception ex)
			{
				IsError=true;
				Log.v("22","22"+ex.getMessage());
				ex.printStackTrace();
			}
			// The returned string is not used; onPostExecute reads the int field instead.
			return ""+result;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Utils.HideDialog(mcontext);
			// No toast is shown when the request worked but success was not 1; the row simply
			// stays as it was.
			if(IsError==false)
			{
				if(this.result==1)
				{
					// Only these exact server messages change the row; any other msg leaves the
					// list untouched.
					if(message.equals("shayri liked Successfully"))
					{
						
						// The stored count is a decimal integer string, for example "5" becomes "6";
						// an empty count reads as 0.
						int feedCount=Integer.parseInt("0"+list.get(FeedPosition).getFeedLikeCount())+1;
						// A new object is built from the old one with the like flag set and the
						// count raised, so every other field is carried over by hand.
						ShayriListObj  obj=new ShayriListObj();
						obj.setFeedIsUserLike("1");
						obj.setFeedID(list.get(FeedPosition).getFeedID());
						obj.setFeedLikeCount(feedCount+"");
						obj.setFeedText(list.get(FeedPosition).getFeedText());
						obj.setFeedIsUserBookmarK(list.get(FeedPosition).getFeedIsUserBookmarK());
						obj.setFeedImageUrl(list.get(FeedPosition).getFeedImageUrl());
						list.set(FeedPosition, obj);
						
						// refresh the list while keeping the scroll position
						int index = listView.getFirstVisiblePosition();
						View v = listView.getChildAt(0);
						int top = (v == null) ? 0 : v.getTop();
						adapter.notifyDataSetChanged();
						listView.setAdapter(adapter);
						listView.setSelectionFromTop(index, top);
												
					}
					if(message.equals("shayri unliked Successfully"))
					{
						// The count never goes below zero: "3" becomes 2, while "0" or an empty
						// count stays 0.
						int feedCount=0;
						if(Integer.parseInt("0"+list.get(FeedPosition).getFeedLikeCount())!=0)
						{
							feedCount=Integer.parseInt("0"+list.get(FeedPosition).getFeedLikeCount())-1;
						}
						
						ShayriListObj  obj=new ShayriListObj();
						obj.setFeedIsUserLike("0");
						obj.setFeedID(list.get(FeedPosition).getFeedID());
						obj.setFeedLikeCount(feedCount+"");
						obj.setFeedText(list.get(FeedPosition).getFeedText());
						obj.setFeedIsUserBookmarK(list.get(FeedPosition).getFeedIsUserBookmarK());
						obj.setFeedImageUrl(list.get(FeedPosition).getFeedImageUrl());
						list.set(FeedPosition, obj);
						
						int index = listView.getFirstVisiblePosition();
						View v = listView.getChildAt(0);
						int top = (v == null) ? 0 : v.getTop();
						adapter.notifyDataSetChanged();
						listView.setAdapter(adapter);
						listView.setSelectionFromTop(index, top);

					}
				}	
			}
			else
			{
				Utils.ShowToastMessage(mcontext, "Please try again..");
			}
		}
	}
	/**
	 * Same request and reply handling as the like task, but it flips the bookmark flag and leaves
	 * the like count unchanged.
	 */
	public class FavoriteUnfavShayrijsontask extends AsyncTask<String, Integer, String>
	{
		
		int result;
		String SloganMainValue="";
		String message;
		boolean IsError=false;
		String  UserDeviceID,ShayriId;
		int FeedPosition;
		View  view;
		ImageView img;
		public FavoriteUnfavShayrijsontask(String deviceID,String ShayriId,int position,View v,ImageView imgv)
		{
			this.UserDeviceID=deviceID;
			this.ShayriId=ShayriId;
			this.FeedPosition=position;
			this.view=v;
			this.img=imgv;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Utils.showDialog(mcontext);
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);

		}
		@Override
		protected String doInBackground(String... params) {
			HttpClient client=new DefaultHttpClient();
			// Unlike the like request, no "type" field is sent, only the device ID and the feed
			// ID.
			HttpPost httpPost = new HttpPost(Httpurlpath.httpurl+"action=setFavourite");	
			try
			{
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(7);
				nameValuePairs.add(new BasicNameValuePair("deviceid",UserDeviceID));
				nameValuePairs.add(new BasicNameValuePair("id",ShayriId));
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse response=client.execute(httpPost);
				String object=EntityUtils.toString(response.getEntity());
				System.out.println("#####object="+object);
				JSONArray jsarray=new JSONArray(object);
				for(int i=0;i<jsarray.length();i++)
				{
					JSONObject jsobj=jsarray.getJSONObject(i);
					result=jsobj.getInt("success");
					if(result==1)
					{
						message=jsobj.getString("msg");
					}
				}
			}
			catch(Exception ex)
			{
				IsError=true;
				Log.v("22","22"+ex.getMessage());
				ex.printStackTrace();
			}
			return ""+result;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Utils.HideDialog(mcontext);
			if(IsError==false)
			{
				if(this.result==1)
				{
					// The message is compared case-sensitively, and a toast tells the user the new
					// state before the row is rebuilt.
					if(message.equals("Shayri favourited Successfully"))
					{
						Utils.ShowToastMessage(mcontext, "Add to favourite");
						ShayriListObj  obj=new ShayriListObj();
						obj.setFeedIsUserLike(list.get(FeedPosition).getFeedIsUserLike());
						obj.setFeedID(list.get(FeedPosition).getFeedID());
						obj.setFeedLikeCount(list.get(FeedPosition).getFeedLikeCount());
						obj.setFeedText(list.get(FeedPosition).getFeedText());
						obj.setFeedIsUserBookmarK("1");
						obj.setFeedImageUrl(list.get(FeedPosition).getFeedImageUrl());
						list.set(FeedPosition, obj);
						
						int index = listView.getFirstVisiblePosition();
						View v = listView.getChildAt(0);
						int top = (v == null) ? 0 : v.getTop();
						adapter.notifyDataSetChanged();
						listView.setAdapter(adapter);
						listView.setSelectionFromTop(index, top);

					}
					if(message.equals("Shayri unfavourited Successfully"))
					{
						Utils.ShowToastMessage(mcontext, "Remove from favourite");
						ShayriListObj  obj=new ShayriListObj();
						obj.setFeedIsUserLike(list.get(FeedPosition).getFeedIsUserLike());
						obj.setFeedID(list.get(FeedPosition).getFeedID());
						obj.setFeedLikeCount(list.get(FeedPosition).getFeedLikeCount());
						obj.setFeedText(list.get(FeedPosition).getFeedText());
						obj.setFeedIsUserBookmarK("0");
						obj.setFeedImageUrl(list.get(FeedPosition).getFeedImageUrl());
						list.set(FeedPosition, obj);
						int index = listView.getFirstVisiblePosition();
						View v = listView.getChildAt(0);
						int top = (v == null) ? 0 : v.getTop();
						adapter.notifyDataSetChanged();
						listView.setAdapter(adapter);
						listView.setSelectionFromTop(index, top);

					}
				}	
			}
			else
			{
				// Reached only when the request or its parsing threw, not when the server answered
				// with success other than 1.
				Utils.ShowToastMessage(mcontext, "Please try again..");
			}
		}
	}

}
