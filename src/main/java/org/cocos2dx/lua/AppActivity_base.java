/*
 * Gives the game's Android activity static helpers that native or script code can call with no
 * instance at hand. onCreate stores the running activity in a static field, and the helpers use it
 * as their Context. The helpers read the Wi-Fi MAC address and schedule or cancel local
 * notifications, handing the alarm manager the settings as one JSON string.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.utils.PSNetwork;
import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity_base extends Cocos2dxActivity{
	/**
	 * Stays null until onCreate runs, so each static helper throws NullPointerException if called
	 * before then.
	 */
	public static AppActivity_base mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PSNetwork.init(this);
        mActivity = this;
	}

	static public String getMacAddress(){
		WifiManager wifiMan = (WifiManager) mActivity.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiMan.getConnectionInfo();
		return wifiInfo.getMacAddress();
	}

	// Schedules a local notification; a non-positive interval means it fires once
	static public void addNoticfy(String title, String text, int triggerOffset, int id, int intervalMillis){
		JSONObject json = new JSONObject();
		try{
			json.put("ticker", text);
			json.put("title", title);
			json.put("text", text);
			// For example, 0 stores tag "once" with no interval key, while 60000 stores
			// intervalAtMillis 60000 with no tag.
			if(intervalMillis <= 0) json.put("tag", "once");
			else json.put("intervalAtMillis", intervalMillis);
			json.put("triggerOffset", triggerOffset);
			json.put("id", id);
			json.put("packageName", "com.guangnian.biggun");
			Cocos2dxAlarmManager.alarmNotify(mActivity,json.toString());
		}catch (JSONException e) {
			// A JSON failure is only printed; alarmNotify is then not reached, so nothing is
			// scheduled.
			e.printStackTrace();
		}
	}
	/**
	 * Cancels by the same id that was passed to addNoticfy.
	 */
	static public void cancelNoticfy(int id) {
		Cocos2dxAlarmManager.cancelNotify(mActivity,id);
	}
}
