package com.TalveDex.Message;

import android.util.Log;

import com.TalveDex.Util.AsyncHttpPostTask;
import com.TalveDex.Util.GetInformation;

import org.json.JSONObject;

/**
 * Builds a message body, its kind and the given key/value pairs plus the app key, device id and
 * time, and posts it to the collector. Both settings are the manifest's meta-data.
 */
class MessagePoster {
	static final String URL_KEY = "TalveDex_URL";
	static final String APPKEY_KEY = "TalveDex_APPKEY";

	static void send(String kind, Object... keyValues) {
		try {
			GetInformation info = GetInformation.getGetInformation();
			JSONObject body = new JSONObject();
			body.put("kind", kind);
			body.put("appKey", info.getMetaData(APPKEY_KEY));
			// The hardware address serves as the device id.
			body.put("deviceId", info.getOnlyAddress(null));
			body.put("time", System.currentTimeMillis());
			for(int i = 0; i + 1 < keyValues.length; i += 2) {
				body.put((String)keyValues[i], keyValues[i + 1]);
			}
			new AsyncHttpPostTask(info.getMetaData(URL_KEY), body.toString()).execute();
		} catch (Exception e) {
			Log.e("TalveDex", "send " + kind + " message failed", e);
		}
	}
}
