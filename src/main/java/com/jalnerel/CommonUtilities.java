package com.jalnerel;

import android.content.Context;
import android.content.Intent;

/**
 * Shared keys for one broadcast. The sender and any receiver must use the same action and extra
 * names, or the receiver gets nothing.
 */
public final class CommonUtilities {
 
    // give your server registration url here
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID"; 	// Place here your Google project id
    public static final String SERVER_URL = "http://shayri-api.example/A01/ShayriAdmin/API/api.php?";
 
    /**
     * A receiver only gets these broadcasts if its filter uses exactly this string. Changing it
     * cuts off receivers still using the old value.
     */
    public static final String DISPLAY_MESSAGE_ACTION = "com.androidhive.pushnotifications.DISPLAY_MESSAGE";
 
    public static final String EXTRA_MESSAGE = "message";
     static final String USER_USER = "username";
     static final String USER_ID="userid";
     static final String USER_IMAGE = "userimage";
     static final String USER_FULL_INTEREST="userinterest";

    /**
     * Tag used on log messages.
     */
    static final String TAG = "AndroidHive GCM";
    
    /**
     * Notifies UI to display a message.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */
    public static void displayMessage(Context context, String message) {
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
    
    /**
     * Sends the same action as the one-argument form, plus user fields. A receiver reading these
     * extras gets null when the short form was used.
     */
    public static void displayMessage(Context context, String message, String ProfileImage, String username, String userid, String uinterest) {
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(USER_ID, userid);
        intent.putExtra(USER_USER, username);
        intent.putExtra(USER_IMAGE, ProfileImage);
        intent.putExtra(USER_FULL_INTEREST, uinterest);
        context.sendBroadcast(intent);
    }
    

}
