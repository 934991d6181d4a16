package com.zaldavan.sdk.cservice.data;

import org.json.JSONObject;

/** A system message in the list: the detail's fields and whether it was read. */
public class SystemMsgEntity extends SystemMsgDetailEntity {
	public String status;

	@Override
	public void parseJsonString(JSONObject result) throws Exception {
		super.parseJsonString(result);
		status = result.optString("status");
	}
}
