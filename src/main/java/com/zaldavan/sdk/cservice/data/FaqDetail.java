/*
 * Fills a FAQ answer from JSON, taking the question and answer keys that match the app language:
 * simplified Chinese, traditional Chinese, or English for every other language.
 */
package com.zaldavan.sdk.cservice.data;

import android.content.Context;

import com.zaldavan.sdk.cservice.utils.LocalInfo;

import org.json.JSONObject;

public class FaqDetail {
	public String question;
	public String answer;
	public String title;
	public String content;
	public String format;
	public void parseJsonString(Context context,JSONObject result) throws Exception{
		if (LocalInfo.getLanguage(context) == LocalInfo.LocalLanguage.ZHSIMPLE) {
			question = result.getString("questionZhSimple");
			answer = result.getString("answerZhSimple");
		} else if (LocalInfo.getLanguage(context) == LocalInfo.LocalLanguage.ZHTrandition) {
			question = result.getString("questionZh");
			answer = result.getString("answerZh");
		} else {
			question = result.getString("questionEn");
			answer = result.getString("answerEn");
		}
		// title and content default to empty strings, but format is required; a missing required
		// key throws JSONException after the earlier fields are already set.
		title = result.optString("title","");
		content = result.optString("content", "");
		format = result.getString("format");
	}
	
	@Override
	public String toString() {
		return "FaqDetail{" +
	    		"question='" + question + '\'' +
	    		", answer='" + answer + '\'' +
	    		", format='" + format + '\'' +
	    		'}';
	}
}
