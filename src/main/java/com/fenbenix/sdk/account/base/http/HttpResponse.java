/*
 * Wraps one open HttpURLConnection so a caller can read its status code or drain its body as UTF-8
 * text. getBody disconnects the connection when it finishes, so getResponseCode is best read
 * before it.
 */
package com.fenbenix.sdk.account.base.http;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class HttpResponse {
	private HttpURLConnection conn;
	
	public HttpResponse(HttpURLConnection conn) throws Exception {
		if (conn == null) {
			throw new IOException("HttpURLConnection is null");
		}
		
		this.conn = conn;
	}
	
	public void free() {
		try {
			conn.disconnect();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	/**
	 * Copies the input stream into memory 1024 bytes at a time, then decodes it as UTF-8. Any
	 * failure gives an empty string, including an error status that makes getInputStream throw.
	 * Both streams are closed and the connection is freed either way.
	 */
	public String getBody() throws Exception {
		String body = "";
		
		InputStream in = null;
		ByteArrayOutputStream out = null;
		try {
			in = conn.getInputStream();
			out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len = 0;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			body = out.toString("UTF-8");
		} catch (Throwable t) {
			// read failures yield the body read so far (empty)
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Throwable t) {
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (Throwable t) {
				}
			}
		}
		
		free();
		
		if (TextUtils.isEmpty(body) 
				|| body.startsWith("<html>")
				|| body.startsWith("<!DOCTYPE")
				|| "null".equals(body)
                ) {
		}
		
		return body;
	}
	
	public int getResponseCode() throws Exception {
		return conn.getResponseCode();
	}
}
