/*
 * Writes messages to android.util.Log under one fixed tag at info, error or debug level and drops
 * null messages; debug, d and log all forward to logDebug.
 */
package com.zaltavik.analysis.utils;

import android.util.Log;

public class AlyLog {
	private static final String TAG = "<ALY Android>_4116";
	
	public static void logInfo(String infoMsg) {
		if(infoMsg != null)
			Log.i(TAG, infoMsg);
	}
	
	public static void logError(String errMsg) {
		if(errMsg != null)
			Log.e(TAG, errMsg);
	}

	public static void logDebug(String msg) {
		if(msg != null)
			Log.d(TAG, msg);
	}

	public static void debug(String msg) {
		logDebug(msg);
	}

	public static void d(String msg) {
		logDebug(msg);
	}

	public static void log(String msg) {
		logDebug(msg);
	}
}
