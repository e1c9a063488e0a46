/*
 * Turns chosen fields of a JSON object into a string array.
 */
package com.lt181.school.android.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 解析工具
 */
public class JSONParser {

	/**
	 * The values of the keys, as text, in the keys' order. A missing key throws JSONException.
	 */
	public static String[] getValuesFromJSONObject(JSONObject json,
			String[] keys) throws JSONException {
		String[] values = new String[keys.length];
		for (int i = 0; i < keys.length; i++) {
			// values[i] lines up with keys[i]; an empty keys array gives an empty result.
			values[i] = json.getString(keys[i]);
		}
		return values;
	}
}
