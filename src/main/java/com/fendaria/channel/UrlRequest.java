package com.fendaria.channel;

import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Plain HTTP helpers. RequestUrlPost blocks, so call it off the UI thread.
 */
public class UrlRequest {
    /**
     * Posts the fields as a UTF-8 URL-encoded form.
     * @return the response text, "" on a failure
     */
    public static String RequestUrlPost(String url, Bundle fields) {
        try {
            StringBuilder form = new StringBuilder();
            for (String key : fields.keySet()) {
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(key, "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(fields.get(key)), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();

            InputStream in = conn.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                data.write(buffer, 0, n);
            }
            in.close();
            conn.disconnect();
            return data.toString("UTF-8");
        } catch (Exception ex) {
            Log.e("Unity", "Request " + url + " failed!" + ex.toString());
            return "";
        }
    }

    /**
     * @return the text as a JSONObject; bad JSON is logged and gives an empty one
     */
    public static JSONObject delMsgToJson(String msg) {
        try {
            return new JSONObject(msg);
        } catch (JSONException ex) {
            Log.e("Unity", "Parse json failed!" + ex.toString());
            return new JSONObject();
        }
    }
}
