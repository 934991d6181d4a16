/*
 * Joins map entries into key=value pairs separated by '&'; one method URL-encodes both parts as
 * UTF-8 and the other copies them as they are.
 */
package com.zaltavik.analysis.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public class QueryStringBuilder {
	/**
	 * Returns "" for a null map and uses an empty value for a null one. Pair order follows the
	 * map's key iteration order, and a non-String key or value makes the cast throw. For example
	 * {a="x y"} gives "a=x+y".
	 */
	public static String buildQueryString(Map params) {
		if(params == null) {
			return "";
		}
		if(params != null) {
			StringBuilder builder = new StringBuilder();
			Iterator keys = params.keySet().iterator();
			while(true) {
				if(!keys.hasNext()) return builder.toString();
				String key = (String)keys.next();
				String value = (String)params.get(key);
				if(builder.length() > 0) {
					builder.append('&');
				}
				if(value == null) {
					value = "";
				}
				try {
					builder.append(URLEncoder.encode(key, "UTF-8"));
					builder.append('=');
					builder.append(URLEncoder.encode(value, "UTF-8"));
				}
				catch (UnsupportedEncodingException e) {
				}
			}
		}
		return "";
	}
	/**
	 * Keys and values are copied without escaping, so {a="x y", b=null} gives "a=x y&b=" when a
	 * comes first in iteration.
	 */
	public static String buildUnencodedQueryString(Map params) {
		if(params == null) {
			return "";
		}
		if(params != null) {
			StringBuilder builder = new StringBuilder();
			Iterator keys = params.keySet().iterator();
			while(keys.hasNext()) {
				String key = (String)keys.next();
				String value = (String)params.get(key);
				if(builder.length() > 0) {
					builder.append('&');
				}
				if(value == null) {
					value = "";
				}
				builder.append(key);
				builder.append('=');
				builder.append(value);
			}
			return builder.toString();
		}
		return "";
	}
}
