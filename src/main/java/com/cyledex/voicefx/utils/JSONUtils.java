/*
 * Downloads a JSON document over HTTP and parses it into a JSONObject. getJSONFromUrl runs an
 * OkHttp request on AsyncTask's thread pool through RetrieveJSONTask. It blocks the calling thread
 * until that task finishes, so the caller receives either the parsed object or null. A private
 * HttpURLConnection-based reader also parses a response body into a JSONObject, reading it as
 * ISO-8859-1 lines.
 */
package com.cyledex.voicefx.utils;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class JSONUtils {

	private static final String TAG  = "JSONUtils";

	public JSONUtils() {
	}

	/**
	 * Joins the body's lines without separators before parsing; any failure while connecting,
	 * reading or parsing is logged and yields null.
	 */
	private JSONObject fetchJSONFromUrl(String url) {
		InputStream is = null;
		JSONObject jObj = null;

		try {
			URL jsonUrl = new URL(url);
			HttpURLConnection urlConnection = (HttpURLConnection) jsonUrl.openConnection();
			// Only the connection phase is limited, to four seconds; no read timeout is set here.
			urlConnection.setConnectTimeout(4000);
			is = new BufferedInputStream(urlConnection.getInputStream());
			
			BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "iso-8859-1"));
			StringBuilder sb = new StringBuilder();

			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}

			jObj = new JSONObject(sb.toString());

		} catch (Exception e) {
			Log.e(TAG, "Failed to parse the json, error:" + e.getMessage());
			
			return null;
		} finally {
			try {
				if (is!= null) {
					is.close();
				}
			} catch (IOException ignored) {

			}
		}

	return jObj;
	}


	/**
	 * Retrieve a JSON object from the given url
	 *
	 * @param url a Json url
	 * @return the JSONObject
	 */
	public JSONObject getJSONFromUrl(String url) {

		JSONObject jObj = null;

		try {
			// get() blocks the caller until doInBackground returns, which for a slow server means
			// up to the OkHttp timeouts.
			jObj = new RetrieveJSONTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url).get();
		} catch (InterruptedException e) {
			// On interruption or a failure inside the task, the stack trace is only printed; jObj
			// stays null and the caller receives null.
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		
		return jObj;
	}


	/**
	 * Inner task with a private constructor, so only JSONUtils can create it; lint's warning about
	 * holding the outer instance is suppressed.
	 */
	@SuppressLint("StaticFieldLeak")
	public class RetrieveJSONTask extends AsyncTask<String, Void, JSONObject> {

		private Exception exception;

		private RetrieveJSONTask() {
		}

		@Override
		public JSONObject doInBackground(String... urls) {
			JSONObject jObj = null;

			// Each call builds a fresh client, with connect, write and read each capped at four
			// seconds.
			OkHttpClient client = new OkHttpClient.Builder()
					.connectTimeout(4, TimeUnit.SECONDS)
					.writeTimeout(4, TimeUnit.SECONDS)
					.readTimeout(4, TimeUnit.SECONDS)
					.build();
			
			// Only the first URL passed to execute is used; any further arguments are ignored.
			Request request = new Request.Builder()
					.url(urls[0])
					.build();

			try {
				Response response = null;
				response = client.newCall(request).execute();
				// A body that is not a JSON object makes the JSONObject constructor throw, and the
				// catch below turns that into a null result.
				String responseData = response.body().string();

				jObj = new JSONObject(responseData);
				response.close();

			} catch (Exception e) {
				e.printStackTrace();
			}

			return jObj;
		}


		/**
		 * Does nothing on the UI thread; the result is consumed through get() in getJSONFromUrl
		 * instead.
		 */
		@Override
		public void onPostExecute(JSONObject jObj) {

		}
	}
}
