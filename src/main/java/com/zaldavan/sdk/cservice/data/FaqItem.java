/*
 * Holds one FAQ list entry with the question text in all three languages and picks one of them at
 * display time. id and the three question keys are required, while title defaults to an empty
 * string.
 */
package com.zaldavan.sdk.cservice.data;

import android.content.Context;

import com.zaldavan.sdk.cservice.utils.LocalInfo;

import org.json.JSONObject;

public class FaqItem {
	public String id;
	public String questionZh;
	public String questionZhSimple;
	public String questionEn;
	public String title;

	public void parseJsonString(JSONObject result) throws Exception {
		id = result.getString("id");
		questionZh = result.getString("questionZh");
		questionEn = result.getString("questionEn");
		questionZhSimple = result.getString("questionZhSimple");
		title = result.optString("title","");
	}

	@Override
	public String toString() {
		return "FaqItem{" +
				"id='" + id + '\'' +
				", questionZh='" + questionZh + '\'' +
				", questionZhSimple='" + questionZhSimple + '\'' +
				", questionEn='" + questionEn + '\'' +
				'}';
	}

	/**
	 * Returns the question text for the app language; EN and any language not listed both fall
	 * back to questionEn.
	 */
	public String getFaqTypeByLanguage(Context context) {
		String typeStr = "";
		switch (LocalInfo.getLanguage(context)) {
			case EN:
				typeStr = questionEn;
				break;
			case ZHSIMPLE:
				typeStr = questionZhSimple;
				break;
			case ZHTrandition:
				typeStr = questionZh;
				break;
			default:
				typeStr = questionEn;
				break;
		}

		return typeStr;
	}

}
