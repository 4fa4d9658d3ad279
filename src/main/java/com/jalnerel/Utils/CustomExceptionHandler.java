package com.jalnerel.Utils;

import android.app.Activity;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Reports an uncaught exception with the device's id, name and IP address in the log, then hands
 * it on to the handler that was the default before this one.
 */
public class CustomExceptionHandler implements Thread.UncaughtExceptionHandler {

	Thread.UncaughtExceptionHandler defaultHandler;
	String deviceID, deviceName, ipAddress;

	public CustomExceptionHandler(Activity activity, String deviceID, String deviceName, String ipAddress) {
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		this.deviceID = deviceID;
		this.deviceName = deviceName;
		this.ipAddress = ipAddress;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter trace = new StringWriter();
		ex.printStackTrace(new PrintWriter(trace));
		Log.e("CrashReport", "Device ID: " + deviceID + "\nDevice Name: " + deviceName
				+ "\nIP Address: " + ipAddress + "\n" + trace);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
