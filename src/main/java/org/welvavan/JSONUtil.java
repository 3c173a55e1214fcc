/*
 * Builds a one-entry JSONObject, turning the checked JSONException from put into an unchecked
 * RuntimeException.
 */
package org.welvavan;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 工具类.
 */
public class JSONUtil {
	/**
	 * 保证创建一个有效地{@link JSONObject}
	 */
	public static JSONObject createJSON(final String key, final Object value) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(key, value);
			return jsonObject;
		} catch (JSONException e) {
			e.printStackTrace();
			// Callers therefore need no try block; the stack trace is printed before the rethrow.
			throw new RuntimeException(e);
		}
	}
}
