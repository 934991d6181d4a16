/*
 * Sends info, warning and error messages to Android's log, always under one fixed tag.
 */
package com.zaldavan.sdk.cservice.base.utils;

import android.util.Log;

public class CpLog {
	private static final String TAG = "cssdk_2.1.2.4";

	public static void i(String info)
	{
		Log.i(TAG, info);
	}
	
	public static void w(String warn)
	{
		Log.w(TAG, warn);
	}
	
	public static void e(String err)
	{
		Log.e(TAG, err);
	}
}
