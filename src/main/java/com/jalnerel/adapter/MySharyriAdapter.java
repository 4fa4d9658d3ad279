/*
 * Binds a list of saved text entries into list rows, each showing the entry's text and date with a
 * delete button and a copy button. Copy puts the entry text, a newline and the stored "shortCode"
 * preference on the clipboard. Delete checks connectivity, then runs DeleteShayrijsontask, which
 * posts the device id and entry id to the server. On a success reply it removes the entry from the
 * static list, refreshes the adapter, restores the scroll offset and switches between the list and
 * the empty-text view. A second task downloads a URL to a timestamped file while a dialog shows.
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
import com.jalnerel.objects.MyShayriObj;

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
import org.json.JSONObject;

public class MySharyriAdapter extends BaseAdapter{
	Context mcontext;
	String[] listValue;
	int[] listValueIcon;
	/**
	 * Static, so every instance and both tasks share the list passed to the most recent
	 * constructor; deletion removes from it directly.
	 */
	public static ArrayList<MyShayriObj> list;
	/**
	 * The refresh after a delete goes through this constructor argument, not through this, so
	 * callers must pass the instance attached to listView.
	 */
	public static MySharyriAdapter adapter;
    /**
     * Reassigned on every getView call; the click listeners capture position rather than reading
     * this field.
     */
    ViewHOlder v=null;
    ListView listView;
    TextView noTextshow;
	public MySharyriAdapter(Context ct, ArrayList<MyShayriObj> shlist, 
			ListView li, MySharyriAdapter adap, TextView noTextShow) 
	{
		// Runs on every construction, before any row is bound.
		UniversalImageLoader.initUniversalImageLoaderOptions();
		mcontext = ct;
		list=shlist;
		listView=li;
		adapter=adap;
		noTextshow=noTextShow;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift down after a delete.
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		View row = convertView;
		// A row is inflated only when no recycled view is offered; the holder is kept as the tag
		// so recycled rows skip the findViewById lookups.
		if(row==null)
		{
			v=new ViewHOlder();
			LayoutInflater inflater = (LayoutInflater)mcontext.
					getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.myshayri_adapter_view, parent, false);
             v.shayyriText=(TextView) row.findViewById(R.id.slogan_text);
             v.dateText=(TextView) row.findViewById(R.id.date_count_view);
             v.deleteBtn=(ImageView) row.findViewById(R.id.delete_text);
             v.CopyTextBtn=(ImageView) row.findViewById(R.id.copy_text);
           row.setTag(v);
		}
		else{
			 	v=(ViewHOlder) row.getTag();
		}
		// Empty values clear what a recycled row showed before.
		if(!list.get(position).getMySDate().equals("")){
			v.dateText.setText(list.get(position).getMySDate());
		}else{
			v.dateText.setText("");
		}
		if(!list.get(position).getMySText().equals("")){
			v.shayyriText.setText(list.get(position).getMySText());
		}else{
			v.shayyriText.setText("");
		}
		// Listeners are reattached on every bind, so a recycled row's buttons act on the position
		// it was last bound to.
		v.deleteBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(NetworkConnection.isConnected(mcontext)){
				like(v);
				String deviceid=Utils.getDeviceID(mcontext);
				// The captured position is the index the task will later remove.
				new DeleteShayrijsontask(deviceid, list.get(position).getMySID(), position).execute();
				}else{
					Utils.ShowToastMessage(mcontext, "Please check network connection..");
				}
				
			}
		});
		v.CopyTextBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View vi) {
				like(vi);
				// API 11 and above use the content ClipboardManager with ClipData, and older
				// versions use the text one; both copy the same string.
				if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
					ClipboardManager clipboard = (ClipboardManager) 
				            mcontext.getSystemService(Context.CLIPBOARD_SERVICE); 

					ClipData clip = ClipData.newPlainText("label", list.get(position).getMySText()+"\n"+
							Prefrences.Read(mcontext, "shortCode"));
					clipboard.setPrimaryClip(clip);
				} else {
					android.text.ClipboardManager clipboard = (android.text.ClipboardManager) 
				            mcontext.getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard.setText(list.get(position).getMySText()+"\n"+
							Prefrences.Read(mcontext, "shortCode"));
				}
				Utils.ShowToastMessage(mcontext, "Copied");
			
			}
		});
		return row;
	}
	// Click hook for row buttons; currently does nothing.
	public void like(View view){

	}
	public static class ViewHOlder
	{
		public TextView shayyriText;
		public TextView dateText;
		public ImageView deleteBtn,CopyTextBtn;
		public ProgressBar loaderbar;
		
	}	
	/**
	 * Shows a dialog, posts the deletion off the UI thread, then updates the list and views on the
	 * UI thread in onPostExecute.
	 */
	public class DeleteShayrijsontask extends AsyncTask<String, Integer, String>
	{
		String SloganMainValue="",message;
		int FeedPosition;
		boolean IsError=false;
	     /**
	      * Stays 0 if the request fails before the reply is parsed.
	      */
	     int result;
	     String UserDeviceID,ShayriId;
		public DeleteShayrijsontask(String deviceID, String feedID, int feedPostion)
		{
			UserDeviceID=deviceID;
			ShayriId=feedID;
			FeedPosition=feedPostion;
		}
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			Utils.showDialog(mcontext);
		}
		@Override
		protected void onProgressUpdate(Integer... values) 
		{
			super.onProgressUpdate(values);
		}
		@Override
		protected String doInBackground(String... params) 
		{
			 HttpClient client = new DefaultHttpClient();
	         HttpPost post = new HttpPost(Httpurlpath.httpurl+"action=deleteShayri");
	         try {
	        	 // The 7 is only an initial capacity; two pairs are added.
	        	 List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(7);
					nameValuePairs.add(new BasicNameValuePair("deviceid", UserDeviceID));
					nameValuePairs.add(new BasicNameValuePair("shayriid", ShayriId));
					post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	         
	         HttpResponse response = client.execute(post);
	         String object = EntityUtils.toString(response.getEntity());
	         System.out.println("#####object="+object);
			JSONObject jsobj = new JSONObject(object);
			 // getInt throws if "success" is missing or not numeric; that lands in the catch and
			 // sets IsError.
			 result = jsobj.getInt("success");
			if(result==1)
			{	
				message=jsobj.getString("msg");
				
			}
			}catch (Exception e) {
					IsError=true;
					Log.v("22", "22"+e.getMessage());
					e.printStackTrace();
				}
		// The returned string is not used by onPostExecute, which reads the fields instead.
		return ""+result;
			
		}
		@Override
		protected void onPostExecute(String result1)
		{
			super.onPostExecute(result1);

			Utils.HideDialog(mcontext);
			if(!IsError)
			{
				// Removal needs both success 1 and this exact message; when result is not 1, the
				// && stops before message, which is then still null.
				if(result==1 && message.equals("Shayri Deleted Successfully"))
				{
					Utils.ShowToastMessage(mcontext, "Remove from list");
					// Removes by the index captured at bind time.
					list.remove(FeedPosition);
					// Keep the scroll position while the list is rebound
					int index =listView.getFirstVisiblePosition();
					 View v = listView.getChildAt(0);  
					 // Pixel offset of the first visible child, or 0 when there are no children.
					 // For example, with index 5 and top -20, item 5 is shown again 20px above the
					 // list's top edge.
					 int top = (v == null) ? 0 : v.getTop();
					 adapter.notifyDataSetChanged();  
					 // Setting the adapter again resets the scroll position, which is why index
					 // and top are saved first and reapplied.
					 listView.setAdapter(adapter);
					 listView.setSelectionFromTop(index, top);
					 if(list.size()>0){
					       listView.setVisibility(View.VISIBLE);
					       noTextshow.setVisibility(View.GONE);
					      }else{
					       listView.setVisibility(View.GONE);
					       noTextshow.setVisibility(View.VISIBLE);
					      }
				}

			}else{
				// Only a caught exception reaches here; a parsed reply with another result or
				// message shows no toast.
				Utils.ShowToastMessage(mcontext, "Please try again..");
			}
		}
		
	}	
	
	/**
	 * Fetches urlv with GET and streams the body into a file in the external storage root, with
	 * the dialog shown around the transfer.
	 */
	class myAsyncTask extends AsyncTask<Void, Void, Void>{
		String urlv;
		TextView tv;
		myAsyncTask(String urlv){
			this.urlv = urlv;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs even when the download threw, since doInBackground catches its exceptions and
			// returns normally.
			Utils.ShowToastMessage(mcontext, "Downlaoded");
			Utils.HideDialog(mcontext);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Utils.showDialog(mcontext);
		}
		@SuppressLint("SimpleDateFormat")
		@Override
		protected Void doInBackground(Void... arg0) {

			try {
				URL url = new URL(urlv);
				HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setRequestMethod("GET");
				urlConnection.setDoOutput(true);
				urlConnection.connect();
				File SDCardRoot = Environment.getExternalStorageDirectory();
				// The name has a resolution of one second, so two downloads within the same second
				// write to the same file.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
				Date now = new Date();
				File file = new File(SDCardRoot,formatter.format(now)+"mehfileshayri.jpg");
				FileOutputStream fileOutput = new FileOutputStream(file);
				InputStream inputStream = urlConnection.getInputStream();
				byte[] buffer = new byte[1024];
				int bufferLength = 0;
				// Copies in chunks of up to 1024 bytes until read returns -1 at end of stream.
				while ( (bufferLength = inputStream.read(buffer)) > 0 ) {
					fileOutput.write(buffer, 0, bufferLength);
				}
				fileOutput.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}



	}

}
