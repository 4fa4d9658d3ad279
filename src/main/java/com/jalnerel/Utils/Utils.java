/*
 * Static helpers for toasts, device naming and ID, asset fonts and one progress dialog. The dialog
 * methods share the static progressDialog, so each acts on whatever the latest showDialog stored.
 */
package com.jalnerel.Utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnerel.R;

public class Utils  extends Activity{

	static ProgressDialog progressDialog;
	public static void ShowToastMessage(Context ctactivity, String str_meg)
	{  
		Toast toast = Toast.makeText(ctactivity, str_meg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// Case-sensitive check. For example, maker "HTC" with model "HTC One" returns just "HTC
		// One", so the maker isn't repeated.
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + " " + model;
		}
	}


	/**
	 * Null or empty gives "". Only the first character changes, so "samsung" becomes "Samsung".
	 */
	private static String capitalize(String s) {
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}    
	}

	public static void SetFount(TextView txt,Context ct) {
		// The font is loaded again on each call and must exist under assets/fonts.
		Typeface myfont = Typeface.createFromAsset(ct.getResources().getAssets(), "fonts/FRSCRIPT.TTF");
		txt.setTypeface(myfont);    
	}
	public static void SetFountHindi(TextView txt,Context ct) {
		Typeface myfont = Typeface.createFromAsset(ct.getResources().getAssets(), "fonts/Kruti_Dev_010.ttf");
		txt.setTypeface(myfont);    
	}

	@SuppressWarnings("deprecation")
	public static String getDeviceID(Context ct) {
		return Settings.Secure.getString(ct.getContentResolver(),
				Settings.Secure.ANDROID_ID); 
	}
	public static void showDialog(Context ct){

		progressDialog = new ProgressDialog(ct);
		progressDialog.show();
		// This is set after show because the dialog builds its own layout when first shown.
		progressDialog.setContentView(R.layout.progressbar_custom_view);
		progressDialog.setCancelable(true);


	}
	public static void HideDialog(Context ct){
		if (progressDialog != null && progressDialog.isShowing()){
			progressDialog.cancel();
		}
	}
	/**
	 * Reads only value[0], so the array needs one element. Nothing happens before showDialog has
	 * run.
	 */
	public static void SetProgressDialog(Context ct, Integer[] value){
		if(progressDialog!= null){
			progressDialog.setProgress(value[0]);
		}
	}
	
	
}
