/*
 * Wraps an open HttpURLConnection and reads its whole response as UTF-8 text. getBody always
 * disconnects in its finally block, so the status code should be read with getResponseCode before
 * calling getBody. Errors while reading are printed and swallowed rather than thrown.
 */
package com.zaldavan.sdk.cservice.base.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class HttpResponse {

	/**
	 * The connection wrapped by this instance.
	 */
	private HttpURLConnection conn;		
	
	/**
	 * Rejects a null connection at construction, so the other methods use conn without null
	 * checks.
	 */
	public HttpResponse(HttpURLConnection connection) throws Exception 
	{
		if( connection == null)
		{
			throw new IOException("HttpURLConnection is null");
		}else
		{
			conn = connection;
		}
	}

	public int getResponseCode() throws  Exception {		
		return conn.getResponseCode();
	}
	
	@SuppressWarnings("resource")
	public String getBody() throws Exception
	{
		// Stays empty if anything fails, because the string is assigned only after the read loop
		// finishes.
		String body = "";
		InputStream istream = null;
		ByteArrayOutputStream out = null;
		try 
		{
			istream = conn.getInputStream();
			out = new ByteArrayOutputStream();
			int readLength = -1;			
			byte[] buffer = new byte[1024];
			while((readLength = istream.read(buffer))  != -1)
			{			
				out.write(buffer, 0, readLength);					
			}		
			body = out.toString("UTF-8");		
		} 
		catch (Throwable e) 
		{
			e.printStackTrace();			
		}finally
		{
			
			if( istream != null)
			{
				try {
					istream.close();
					istream = null;
				} catch (Throwable e) {
					e.printStackTrace();
				}					
			}
			
			if( out != null)
			{
				try {
					out.close();
					out = null;
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			free();			
		}
		return body;
	}
	
	public void free()
	{
		try {
			conn.disconnect();
		} catch (Throwable e) {
			e.printStackTrace();
		}		
	}
}
