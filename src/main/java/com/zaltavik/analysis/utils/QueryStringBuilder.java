package com.zaltavik.analysis.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public class QueryStringBuilder {
	/**
	 * Returns "" for a null map; values must be Strings or the cast throws ClassCastException.
	 */
	public static String buildQueryString(Map paramMap) {
		if(paramMap == null) {
			return "";
		}
		if(paramMap != null) {
			StringBuilder localStringBuilder = new StringBuilder();
			Iterator localIterator = paramMap.keySet().iterator();
			while(true) {
				// Ends the loop on exhaustion; key order follows the map's iteration order.
				if(!localIterator.hasNext()) return localStringBuilder.toString();
				String str1 = (String)localIterator.next();
				String str2 = (String)paramMap.get(str1);
				if(localStringBuilder.length() > 0) {
					localStringBuilder.append('&');
				}
				// A null value still emits the key, as "key=".
				if(str2 == null) {
					str2 = "";
				}
				// If encoding fails the '&' is already appended, leaving a dangling separator.
				try {
					localStringBuilder.append(URLEncoder.encode(str1, "UTF-8"));
					localStringBuilder.append('=');
					localStringBuilder.append(URLEncoder.encode(str2, "UTF-8"));
				}
				catch (UnsupportedEncodingException localUnsupportedEncodingException) {
				}
			}
		}
		return "";
	}
	/**
	 * Same shape as buildQueryString but keys and values are appended raw, so '&' or '=' inside
	 * them will split fields.
	 */
	public static String buildUnencodedQueryString(Map paramMap) {
		if(paramMap == null) {
			return "";
		}
		if(paramMap != null) {
			StringBuilder localStringBuilder = new StringBuilder();
			Iterator localIterator = paramMap.keySet().iterator();
			while(localIterator.hasNext()) {
				String str1 = (String)localIterator.next();
				String str2 = (String)paramMap.get(str1);
				if(localStringBuilder.length() > 0) {
					localStringBuilder.append('&');
				}
				if(str2 == null) {
					str2 = "";
				}
				localStringBuilder.append(str1);
				localStringBuilder.append('=');
				localStringBuilder.append(str2);
			}
			return localStringBuilder.toString();
		}
		return "";
	}
}
