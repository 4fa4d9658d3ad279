/*
 * Shared constants: the preference key strings that SessionManager writes under, and integer codes
 * for camera, gallery and permission requests.
 */
package com.jalnerel.helper;

public class Constant {
    public static final String EMAIL = "email";
    public static final String FULL_NAME = "fullName";
    public static final String FULL_ADDRESS = "fullAddress";
    public static final String ADDRESS = "address";
    public static final String DEVICE_ID = "deviceID";
    public static final String Latitude = "latitude";
    public static final String Longitude = "longitude";
    public static final int REQUEST_CAMERA = 0;
    public static final int SELECT_FILE = 1;
    public static final int MY_PERMISSIONS_REQUEST_CEMERA = 103;
    public static final int MY_PERMISSIONS_REQUEST_CEMERA_OR_GALLERY = 104;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 102;
    /**
     * Same value as Android's Activity.RESULT_OK, so a returned result code can be compared with
     * it directly.
     */
    public static final int RESULT_OK = -1;
}
