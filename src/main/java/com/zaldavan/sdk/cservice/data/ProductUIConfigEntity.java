package com.zaldavan.sdk.cservice.data;

import android.graphics.Color;

import com.zaldavan.sdk.cservice.constant.SubmitEntryModelEnum;

import org.json.JSONObject;

/** The product's look: its colour, and whether the feedback button shows at once or after a delay. */
public class ProductUIConfigEntity {
	public int uiColor;
	public SubmitEntryModelEnum submitModel;
	public int showDelayTime;

	public void parseJsonString(JSONObject result) throws Exception {
		uiColor = Color.parseColor(result.getString("uiColor"));
		submitModel = SubmitEntryModelEnum.valueOf(result.optString("submitModel", "NORMAL"));
		showDelayTime = result.optInt("showDelayTime");
	}
}
