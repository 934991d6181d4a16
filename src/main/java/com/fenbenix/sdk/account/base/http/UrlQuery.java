/*
 * Accumulates URL-encoded key=value pairs into a query string and can attach it to a URL. The
 * addParams overloads filter entries and feed them into add, which joins pairs with '&'.
 * appendToUrl then picks '?' or '&' depending on whether the URL already holds a query.
 */
package com.fenbenix.sdk.account.base.http;

import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class UrlQuery {
	private StringBuffer query = new StringBuffer();
	
	/**
	 * Key and value are form-encoded as UTF-8, and a null or empty value becomes empty. For
	 * example, key "a b" with value "x&y" appends "a+b=x%26y".
	 */
	private UrlQuery add(String key, String value) {
		try {
			if (query.length() > 0) {
				query.append('&');
			}
			value = TextUtils.isEmpty(value) ? "" : value;
			query.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
		} catch (Throwable t) { }
		
		return this;
	}
	
	public UrlQuery addParams(Map<String, String> params) {
		if (params != null) {
			for (String key : params.keySet()) {
				// Entries with an empty key or a null value are skipped; pair order follows the
				// map's key iteration.
				if (!TextUtils.isEmpty(key) && params.get(key) != null) {
					this.add(key, params.get(key));
				}
			}
		}

		return this;
	}

	/**
	 * For example, "/p?x=1" with query "a=2" gives "/p?x=1&a=2". An empty query still appends the
	 * separator.
	 */
	public String appendToUrl(String url) {
		return url + (url.contains("?") ? "&" : "?") + toString();
	}
	
	@Override
	public String toString() {
		return query.toString();
	}

	public UrlQuery addParams(HashMap<String, String> params) {
		if (params != null) {
			for (String key : params.keySet()) {
				if (!TextUtils.isEmpty(key) && params.get(key) != null) {
					this.add(key, params.get(key));
				}
			}
		}

		return this;
	}
}
