/*
 * Wraps a JSONObject and reads and writes its nodes by key through CommonUtil helpers. The
 * short-named methods (get, put, setStr, setObject, addStr, addObject, getObject, getArray)
 * upper-case their keys and then do the same work as the variants that take keys as given. Each
 * writer stores the JSONObject the helper returns back into oJSON. Nested objects are passed along
 * as their JSON text and parsed again into new ResultObject instances.
 */
package com.velvora.core.object;

import com.velvora.core.json.JSONArray;
import com.velvora.core.json.JSONObject;
import com.velvora.core.util.CommonUtil;

import java.util.Map;

public class ResultObject {

	/**
	 * Public: setNodeObject, addNodeObject and update read oJSON directly from the other object.
	 */
	public JSONObject oJSON = null;

	public ResultObject() throws Exception {
		oJSON = new JSONObject("{}");
	}

	public ResultObject(JSONObject pJSONObject) throws Exception {
		// Keeps the given reference; no copy is made.
		oJSON = pJSONObject;
	}

	public ResultObject(String pJSONObject) throws Exception {
		try {
			// Null or "" gives an empty object; if parsing fails the input is printed to standard
			// output and the exception is thrown again.
			if (pJSONObject == null || pJSONObject.equals(""))
				oJSON = new JSONObject("{}");
			else
				oJSON = new JSONObject(pJSONObject);
		} catch (Exception ex) {
			System.out.println(pJSONObject);
			throw ex;
		}
	}

	public String get(String pKey, String pDefault) throws Exception {
		return CommonUtil.getNodeValue(oJSON, pKey.toUpperCase(), pDefault);
	}

	public void put(String pKey, String pValue) throws Exception {
		oJSON = CommonUtil.setNodeValue(oJSON, pKey.toUpperCase(), pValue);
	}

	public String getResult(String pKey, String pDefault) throws Exception {
		// Unlike get, the key is used as given, so "name" and "NAME" can be different nodes.
		return CommonUtil.getNodeValue(oJSON, pKey, pDefault);
	}

	public void setResult(String pKey, String pValue) throws Exception {
		oJSON = CommonUtil.setNodeValue(oJSON, pKey, pValue);
	}

	public void setNodeObjectStr(String pKey, String pValue) throws Exception {
		oJSON = CommonUtil.setNodeObjectStr(oJSON, pKey, pValue);
	}

	public void setStr(String pKey, String pValue) throws Exception {
		setNodeObjectStr(pKey.toUpperCase(), pValue);
	}

	public void setNodeObject(String pKey, ResultObject pValue) throws Exception {
		oJSON = CommonUtil.setNodeObject(oJSON, pKey, pValue.oJSON);
	}

	public void setObject(String pKey, ResultObject pValue) throws Exception {
		setNodeObject(pKey.toUpperCase(), pValue);
	}

	public void addNodeObject(String pKey, ResultObject pValue) throws Exception {
		oJSON = CommonUtil.addNodeObject(oJSON, pKey, pValue.oJSON);
	}

	public void update(JSONObject pValue) throws Exception {
		oJSON = CommonUtil.updateJSONObject(oJSON, pValue);
	}

	public void update(ResultObject pValue) throws Exception {
		oJSON = CommonUtil.updateJSONObject(oJSON, pValue.oJSON);
	}

	public void addObject(String pKey, ResultObject pValue) throws Exception {
		addNodeObject(pKey.toUpperCase(), pValue);
	}

	public void addNodeObjectStr(String pKey, String pValue) throws Exception {
		oJSON = CommonUtil.addNodeObjectStr(oJSON, pKey, pValue);
	}

	public void addStr(String pKey, String pValue) throws Exception {
		addNodeObjectStr(pKey.toUpperCase(), pValue);
	}

	public ResultObject getObject(String pKey, String pObjName, String pDefault) throws Exception {
		return getResultObject(pKey.toUpperCase(), pObjName.toUpperCase(), pDefault);
	}

	public ResultObject getResultObject(String pKey, String pObjName, String pDefault) throws Exception {
		if (!pObjName.equals("")) {
			// Puts the node's text under pObjName: name "ITEM" and value {a:1} give {ITEM:{a:1}}.
			// With an empty name the text is parsed by itself, and empty text gives an empty
			// object.
			return new ResultObject("{" + pObjName + ":" + CommonUtil.getNodeValue(oJSON, pKey, pDefault) + "}");
		}

		return new ResultObject(CommonUtil.getNodeValue(oJSON, pKey, pDefault));
	}

	public JSONArray getResultArray(String pKey, JSONArray pDefault) throws Exception {
		return CommonUtil.getNodeArray(oJSON, pKey, pDefault);
	}

	public ResultObject[] getArray(String pKey, JSONArray pDefault) throws Exception {
		return getResultObjectArray(pKey.toUpperCase(), pDefault);
	}

	public ResultObject[] getResultObjectArray(String pKey, JSONArray pDefault) throws Exception {
		JSONArray lArray = CommonUtil.getNodeArray(oJSON, pKey, pDefault);
		// Returns null only when getNodeArray returns null.
		if (lArray == null) {
			return null;
		}

		ResultObject[] lObjects = new ResultObject[lArray.length()];
		for (int i = 0; i < lArray.length(); i++) {
			// Each element is read as a string and parsed again, so it must be JSON object text or
			// empty.
			lObjects[i] = new ResultObject(lArray.getString(i));
		}

		return lObjects;
	}

	public Map convertToMap() throws Exception {
		return CommonUtil.getMapFromJSON(oJSON);
	}

	@Override
	public String toString() {
		// Concatenation gives "null" rather than throwing when oJSON is null.
		return oJSON + "";
	}
}
