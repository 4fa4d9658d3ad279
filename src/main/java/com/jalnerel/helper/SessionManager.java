/*
 * Saves fields from a ServerData object into one private SharedPreferences file and reports
 * whether that save happened. The constructor opens the file and keeps one editor for the object's
 * life. createSession writes the fields plus a saved flag, isLoggedIn reads that flag, and logout
 * clears the file.
 */
package com.jalnerel.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.jalnerel.objects.ServerData;

public class SessionManager {
    private SharedPreferences mypref;
    private SharedPreferences.Editor editor;
    private static final String PREF_NAME = "com.sharyri_e_mehfil";
    private static final String IS_DATA_SAVED = "isServerData";

    public SessionManager(Context context) {
        mypref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = mypref.edit();
        editor.apply();
    }

    public void createSession(ServerData serverData) {
        editor.putString(Constant.EMAIL, serverData.getEmail());
        editor.putString(Constant.FULL_ADDRESS, serverData.getFullAddress());
        editor.putString(Constant.DEVICE_ID, serverData.getDeviceID());
        editor.putString(Constant.Latitude, serverData.getLatitude());
        editor.putString(Constant.Longitude, serverData.getLongitude());
        // isLoggedIn reads this flag, so it stays true until logout clears the file.
        editor.putBoolean(IS_DATA_SAVED, true);
        // commit writes synchronously, so the data is stored before this method returns.
        editor.commit();
    }

    public boolean isLoggedIn() {
        return mypref.getBoolean(IS_DATA_SAVED, false);
    }

    public void logout(Activity activity) {
        // Removes every key, including the saved flag, so isLoggedIn returns false afterwards.
        editor.clear();
        editor.commit();
    }
}
