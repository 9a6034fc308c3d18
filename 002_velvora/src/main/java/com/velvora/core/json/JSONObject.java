/*
 * JSON object whose parsing runs through a tokener that builds nested objects and arrays as this
 * package's classes, so the whole tree supports the null-returning get.
 */
package com.velvora.core.json;

import org.json.JSONTokener;

/**
 * JSON 对象：解析交给 org.json（宽松格式：键可不加引号、可用单引号），
 * 嵌套的对象与数组均为 com.velvora.core.json 的 JSONObject / JSONArray
 */
public class JSONObject extends org.json.JSONObject {

	public JSONObject() {
		super();
	}

	public JSONObject(String pSource) {
		super(new Tokener(pSource));
	}

	JSONObject(JSONTokener pTokener) {
		super(pTokener);
	}

	// 键不存在时返回 null
	@Override
	public Object get(String pKey) {
		return opt(pKey);
	}

	// 嵌套的对象、数组由本包的类生成
	static class Tokener extends JSONTokener {

		Tokener(String pSource) {
			super(pSource);
		}

		@Override
		public Object nextValue() {
			// Peeking the first non-blank character and then stepping back leaves the tokener at
			// the start of the value. The chosen constructor then reads the opening '{' or '['
			// itself.
			char c = nextClean();
			back();
			if (c == '{')
				return new JSONObject(this);
			if (c == '[')
				return new JSONArray(this);
			return super.nextValue();
		}
	}
}
