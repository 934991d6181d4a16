/*
 * Parses an order and its chat messages from JSON: chats first, then the optional scalar fields,
 * then the required evaluated flag.
 */
package com.zaldavan.sdk.cservice.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderDetail {
	public long id;
	public String status;
	public String title;
	public String type;
	public boolean evaluated;
	public ArrayList<Chat> chats = new ArrayList<Chat>();
	public void parseJsonString(JSONObject result) throws Exception{
		// Chats are appended to the existing list, so parsing the same instance twice keeps both
		// sets, and a missing chats array throws before any other field is set.
		JSONArray jchats = result.getJSONArray("chats");
		for (int i = 0; i < jchats.length(); i++) {
			JSONObject jchat = jchats.getJSONObject(i);
			Chat chat = new Chat();
			chat.parseJsonString(jchat);
			chats.add(chat);
		}
		// Missing keys give 0 for id and empty strings for the text fields instead of throwing.
		id = result.optLong("id");
		title = result.optString("title");
		type = result.optString("type");
		status = result.optString("status");
		//当用户还没有评价时，返回字符串unknown
		String evaluatedStr = result.getString("evaluated");
		// Only the exact string unknown means not evaluated; any other value, even false, sets
		// evaluated to true.
		if(evaluatedStr.equals("unknown")){
			evaluated = false;
		}else{
			evaluated = true;
		}
	}

	@Override
	public String toString() {
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("[");
		for (Chat chat : chats) {
			strBuilder.append(chat.toString());
			strBuilder.append("\n");
		}
		strBuilder.append("]");
		return "OrderDetail{" +
		    		"id=" + id +
		    		", status='" + status + '\'' +
		    		", title='" + title + '\'' +
		    		", type='" + type + '\'' +
		    		", evaluated='" + evaluated + '\'' +
		    		", chats='" + strBuilder.toString() + '\'' +
		    		'}';
	}
}
