/*
 * Small static helpers for thread checks, density-based unit conversion, month counting and
 * reading manifest meta-data.
 */
package com.ms.sdk.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.Calendar;
import java.util.Date;

public class Utils {

	/**
	 * 判断当前线程是否是主线程
	 *
	 * @return
	 */
	public static boolean isMainThread() {
		// True only when called on the thread that owns the main Looper.
		return Looper.getMainLooper().getThread() == Thread.currentThread();
	}

	/**
	 * px转dp
	 *
	 * @param context
	 * @param dipValue
	 * @return
	 */
	public static int toDipUnits(Context context, final long dipValue) {
		float density = context.getResources().getDisplayMetrics().density;
		// Divides by density, so this turns pixels into dp: 300 at density 2.0 gives 150.
		return Math.round(dipValue / density);
	}

	/**
	 * dp转px
	 *
	 * @param context
	 * @param pxValue
	 * @return
	 */
	public static int toPixelUnits(Context context, final long pxValue) {
		float density = context.getResources().getDisplayMetrics().density;
		// Multiplies by density, turning dp into pixels: 100 at density 1.5 gives 150.
		return Math.round(pxValue * density);
	}

	/**
	 * months elapsed since the given birth date
	 *
	 * @param birthDay
	 * @return
	 */
	public static int getBornMonthsFromBirthDay(Date birthDay) {
		if (birthDay != null) {
			Calendar cal = Calendar.getInstance();
			int currentYear = cal.get(Calendar.YEAR);
			int currentMonth = cal.get(Calendar.MONTH) + 1;

			cal.setTime(birthDay);
			int birthYear = cal.get(Calendar.YEAR);
			int birthMonth = cal.get(Calendar.MONTH) + 1;

			// Compares only year and month, ignoring the day: birth in month 11 of last year, now
			// month 3, gives 12 + 3 - 11 = 4. A future date gives a negative count.
			return ((currentYear - birthYear) * 12 + currentMonth - birthMonth);
		} else {
			return 0;
		}

	}

	public static String getMetaDataString(Context context, String key) {
		Bundle metaData = null;
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (null != appInfo) {
				metaData = appInfo.metaData;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Returns "" when meta-data is unavailable, but a missing key yields the text "null"
		// through String.valueOf.
		return null != metaData ? String.valueOf(metaData.get(key)) : "";
	}
}
