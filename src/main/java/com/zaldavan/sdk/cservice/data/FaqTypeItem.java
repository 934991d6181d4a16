package com.zaldavan.sdk.cservice.data;

import org.json.JSONObject;

public class FaqTypeItem {
	public String id;
	public String type;

	/**
	 * id (numeric) and type, the name in the request's language, are required.
	 */
	public void parseJsonString(JSONObject result) throws Exception {
		id = result.getString("id");
		type = result.getString("type");
	}

	public String getId() {
		return id;
	}
}
