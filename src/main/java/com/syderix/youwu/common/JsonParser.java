package com.syderix.youwu.common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Reads the speech recognizer's dictation result.
 */
public class JsonParser {

	/**
	 * Joins the first candidate word (ws[i].cw[0].w) of every word entry. Never null: a missing or
	 * unreadable result gives "".
	 */
	public static String parseIatResult(String json) {
		StringBuilder ret = new StringBuilder();
		if (json == null)
			return "";
		try {
			JSONObject joResult = new JSONObject(new JSONTokener(json));
			JSONArray words = joResult.optJSONArray("ws");
			for (int i = 0; words != null && i < words.length(); i++) {
				JSONArray items = words.getJSONObject(i).optJSONArray("cw");
				if (items != null && items.length() > 0)
					ret.append(items.getJSONObject(0).optString("w"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret.toString();
	}
}
