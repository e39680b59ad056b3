/*
 * Performs one HTTP GET with the Apache client and returns the response body as a string. The
 * one-argument fetch fixes the charset to UTF-8 and delegates to the two-argument one. That method
 * builds a fresh client on every call, allows up to three retries and reads the body only on
 * status 200. Its finally block releases the entity if one was obtained and then shuts down the
 * client's connection manager.
 */
package com.app.net;

import com.app.Logger;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.util.EntityUtils;

public class HttpFetcher {

	private static final String TAG = "a";
	
    private static ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

    private HttpFetcher(){}	
	
	
	public static String fetch(String url) {
		return fetch(url, "UTF-8");
	}	
	
	/**
	 * Returns the body on HTTP 200, null on any other status and the url itself on an error.
	 */
	public static String fetch(String url, String charset) {
		
		String result;
		
		Logger.log(TAG, url);
		
		DefaultHttpClient httpclient = new DefaultHttpClient();
		// DefaultHttpRequestRetryHandler(3, true) retries a failed request up to three times,
		// including requests that were already fully sent.
		httpclient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(3, true));
		
		HttpEntity entity = null;
		HttpResponse response;
		
		try
		{
			HttpGet httpget = new HttpGet(url);			
			response = httpclient.execute(httpget);
			Logger.log(TAG, "webserver response: " + response.getStatusLine());
			entity = response.getEntity();

			// Both checks must pass: a 404 returns null, and so does a 200 that carries no entity.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK && entity != null)
			{
				result = EntityUtils.toString(entity, charset);
				return result;
			}
			else {
				return null;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return url;
		} catch (IOException e) {
			e.printStackTrace();
			return url;
		} catch (Throwable e) {
			return url;
		}
		finally{		
			// entity stays null when execute throws, hence the check; consumeContent drains the
			// body so the connection can be released.
			if (entity != null){
				try {
					entity.consumeContent();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// The client belongs to this call alone, so shutting down its connection manager here
			// closes its connections; it is never reused.
			httpclient.getConnectionManager().shutdown();
		}
	}	
	
}
