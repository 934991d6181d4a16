package com.zaldavan.sdk.cservice.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Chat {
	/** "ask" for the user's lines, anything else for the service's. */
	public String send;
	public String original;
	public String translation;
	public ArrayList<String> pics = new ArrayList<String>();
	public ArrayList<String> videos = new ArrayList<String>();

	public void parseJsonString(JSONObject result) throws Exception {
		send = result.getString("send");
		original = result.optString("original");
		translation = result.optString("translation");
		addAll(result.optJSONArray("pics"), pics);
		addAll(result.optJSONArray("videos"), videos);
	}

	private static void addAll(JSONArray array, ArrayList<String> into) throws Exception {
		for (int i = 0; array != null && i < array.length(); i++) {
			into.add(array.getString(i));
		}
	}
}
