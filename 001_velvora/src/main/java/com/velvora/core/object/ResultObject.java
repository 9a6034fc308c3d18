/*
 * Wraps one JSONObject and reads or writes its nodes through CommonUtil helpers. Most methods come
 * in pairs: a node-level form such as getResult, setNodeObject or addNodeObjectStr uses the name
 * as given, while a short form such as get, put, setObject or addStr upper-cases the name first.
 * Writers reassign oJSON from each helper's return value.
 */
package com.velvora.core.object;

import com.velvora.core.json.JSONArray;
import com.velvora.core.json.JSONObject;
import com.velvora.core.util.CommonUtil;

import java.util.Map;

public class ResultObject{

	public ResultObject () throws Exception{
		oJSON = new JSONObject("{}");
	}
	public ResultObject (JSONObject o) throws Exception{
		oJSON = o;
	}
	public ResultObject (String sResult)throws Exception{
		
		// Null or empty text gives an empty object; unparseable text is printed to standard output
		// and the exception is rethrown.
		try{if (sResult==null || sResult.equals("")){
			oJSON = new JSONObject("{}");
		}else{
			oJSON = new JSONObject(sResult);
		}
		}catch(Exception e){
			System.out.println(sResult);
			throw e;
		}
	}
	/**
	 * This initializer runs before each constructor body, so the constructors' own assignments are
	 * the ones that stick.
	 */
	public JSONObject oJSON =null;

	public String get(String sName,String sDefault) throws Exception{
		return CommonUtil.getNodeValue(oJSON, sName.toUpperCase(), sDefault);
	}
	public void put(String sName,String sDefault) throws Exception{
		oJSON= CommonUtil.setNodeValue(oJSON, sName.toUpperCase(), sDefault);
	}
	public String getResult(String sName,String sDefault) throws Exception{
		return CommonUtil.getNodeValue(oJSON, sName, sDefault);
	}
	public void setResult(String sName,String sDefault) throws Exception{
		oJSON = CommonUtil.setNodeValue(oJSON, sName, sDefault);
	}
	public void setNodeObjectStr(String sName,String sDefault) throws Exception{
		oJSON = CommonUtil.setNodeObjectStr(oJSON, sName, sDefault);
	}
	public void setStr(String sName,String sDefault) throws Exception{
		this.setNodeObjectStr(sName.toUpperCase(), sDefault);
	}
	public void setNodeObject(String sName,ResultObject resultObject) throws Exception{
		oJSON = CommonUtil.setNodeObject(oJSON, sName, resultObject.oJSON);
	}
	public void setObject(String sName,ResultObject resultObject) throws Exception{
		this.setNodeObject(sName.toUpperCase(), resultObject);
	}
	public void addNodeObject(String sName,ResultObject resultObject) throws Exception{
		oJSON = CommonUtil.addNodeObject(oJSON, sName, resultObject.oJSON);
	}
	public void addObject(String sName,ResultObject resultObject) throws Exception{
		this.addNodeObject(sName.toUpperCase(), resultObject);
	}
	public void addNodeObjectStr(String sName,String sDefault) throws Exception{
		oJSON = CommonUtil.addNodeObjectStr(oJSON, sName, sDefault);
	}
	public void addStr(String sName,String sDefault) throws Exception{
		this.addNodeObjectStr(sName.toUpperCase(), sDefault);
	}
	public ResultObject getObject(String sName,String sObject,String sDefault) throws Exception{
		return this.getResultObject(sName.toUpperCase(), sObject.toUpperCase(), sDefault);
	}
	public ResultObject getResultObject(String sName,String sObject,String sDefault) throws Exception{
		// with a key given, wrap the node value as {key:value}
		if (!sObject.equals("")){
			
			// Example: sObject 'ROW' with a node value of {"A":1} parses as {ROW:{"A":1}}; the
			// value text is inserted unquoted.
			return new ResultObject(new StringBuilder("{")
			.append(sObject)
			.append(":")
			.append(CommonUtil.getNodeValue(oJSON, sName, sDefault))
			.append("}")
			.toString());
		}else{
			return new ResultObject(CommonUtil.getNodeValue(oJSON, sName, sDefault));
		}
	}
	public JSONArray getResultArray(String sName,JSONArray sDefault) throws Exception{
		return CommonUtil.getNodeArray(oJSON, sName, sDefault);
	}
	public ResultObject[] getArray(String sName,JSONArray sDefault) throws Exception{
		return this.getResultObjectArray(sName.toUpperCase(), sDefault);
	}
	/**
	 * Returns null when no array is found; otherwise each element's string form is parsed into its
	 * own ResultObject.
	 */
	public ResultObject[] getResultObjectArray(String sName,JSONArray sDefault) throws Exception{
		JSONArray oArray = CommonUtil.getNodeArray(oJSON, sName, sDefault);
		if (oArray==null){
			return null;
		}else{

			ResultObject[] oObject = new ResultObject[oArray.length()];
			for (int i=0;i<oArray.length();i++){
				oObject[i]=new ResultObject(oArray.getString(i));
			}
			return oObject;
		}
	}
	public Map convertToMap() throws Exception{
		return CommonUtil.getMapFromJSON(this.oJSON);
	}
	public String toString(){
		// Appending through StringBuilder renders a null oJSON as 'null' instead of throwing.
		return new StringBuilder().append(oJSON).toString();
	}
}
