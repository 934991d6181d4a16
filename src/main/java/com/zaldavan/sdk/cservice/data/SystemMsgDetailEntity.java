/*
 * Parses a system message from JSON with every field optional, so missing strings default to
 * empty.
 */
package com.zaldavan.sdk.cservice.data;

import org.json.JSONObject;

public class SystemMsgDetailEntity {
	public String id;
	public String title;
	public SystemMsgType type;
	public String content;
	public String startTime;
	public enum SystemMsgType{
		TEXT,HTML;
	}
	public void parseJsonString(JSONObject result) throws Exception {
		id = result.optString("id");
		title = result.optString("title");
		String typeStr = result.optString("type"); 
		// Type matching is exact and case-sensitive, so "html", a missing type or any unknown
		// value all become TEXT.
		if(typeStr.equals("TEXT")){
			type = SystemMsgType.TEXT;
		}else if(typeStr.equals("HTML")){
			type = SystemMsgType.HTML;
		} else {
			type = SystemMsgType.TEXT;
		}
		content = result.optString("content");
		startTime = result.optString("startTime");
	}
	@Override
	public String toString() {
		return "SystemMsgDetailEntity{" +
	    		"id='" + id + '\'' +
	    		", title='" + title + '\'' +
	    		", type=" + type +
	    		", content='" + content + '\'' +
	    		", startTime='" + startTime + '\'' +
	    		'}';
	}

	
}
