/*
 * Writes info and warning messages to the Android log under one shared fixed tag.
 */
package com.fenbenix.sdk.account.base.utils;

import android.util.Log;

public class LogUtils {

	private static final String TAG = "aasdkunity ==>";

	public static void i(String msg){
		Log.i(TAG, msg);
	}
	
	public static void w(String msg,Throwable tr){
		Log.w(TAG, msg, tr);
	}

}
