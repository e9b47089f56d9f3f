/*
 * Sends a string body to a URL off the UI thread and reads back the reply. The constructor stores
 * both values. doInBackground opens an HttpURLConnection, writes the body as UTF-8, then reads the
 * response line by line. onPostExecute does nothing with the result.
 */
package com.TalveDex.Util;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class AsyncHttpPostTask extends AsyncTask<Integer, Integer, String>
{
	private String url_;
	private String data_;
	@SuppressWarnings("unused")
	private boolean isError_ = false;

	public AsyncHttpPostTask(String urlStr, String inputStr)
	{
		url_ = urlStr;
		data_ = inputStr;
	}
	
	@Override
	protected String doInBackground(Integer... params)
	{
		// Stays empty on any failure; the exception is only logged and noted in isError_.
		String result = "";
		try 
		{
			URL url = new URL(url_);
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			// Enabling output makes HttpURLConnection send the request as a POST carrying data_ as
			// its body.
			urlConn.setDoOutput(true);

			OutputStreamWriter out = new OutputStreamWriter(urlConn.getOutputStream(), "utf-8");
			out.write(data_);
			out.flush();
			out.close();

			InputStream is = urlConn.getInputStream();
			BufferedReader rd = new BufferedReader(new InputStreamReader(is));
			String line;
			while ((line = rd.readLine()) != null) 
			{
				// Each line gets a '\n' appended, so a one-line reply "ok" comes back as "ok\n".
				result += line + '\n';
			}
			rd.close();
			urlConn.disconnect();
		} 
		catch (Exception e)
		{
			Log.e(getClass().getName(), e.toString());
			isError_ = true;
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result)
	{
	}
}
