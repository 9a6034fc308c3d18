/*
 * JSON array whose string constructor parses through JSONObject.Tokener, so nested values become
 * this package's types. Its getString returns any element's text.
 */
package com.velvora.core.json;

import org.json.JSONTokener;

public class JSONArray extends org.json.JSONArray {

	public JSONArray() {
		super();
	}

	public JSONArray(String pSource) {
		super(new JSONObject.Tokener(pSource));
	}

	JSONArray(JSONTokener pTokener) {
		super(pTokener);
	}

	// 元素为对象或数组时返回其 JSON 文本
	@Override
	public String getString(int pIndex) {
		return get(pIndex).toString();
	}
}
