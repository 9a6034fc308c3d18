package com.velvora.core.util;

import java.util.HashMap;

/**
 * 针对HashMap的put与get方法进行封装
 * <p>
 * 使用方法：在你的JSP页面中使用如下方法：
 * <%@page import="com.velvora.core.util.MapUtil"%>
 * <%
 *  MapUtil.setObject(hashMap,key,object);
 *  MapUtil.getObject(hashMap,key);
 * %>
 */
public class MapUtil {

	/**
	 * 设置HashMap对象的键-值对属性值
	 * @param mapArray	要赋值的HashMap对象
	 * @param sKeyName	需要进行赋值的属性名称
	 * @param oValue	该属性进行赋值的内容
	 */
	public static void setObject(HashMap mapArray, String sKeyName,Object oValue){
		// Uses HashMap.put, so null keys and values are accepted and an existing key is
		// overwritten.
		mapArray.put(sKeyName,oValue);
	}

	/**
	 * 获取到HashMap对象的中的属性值
	 * @param mapArray	要取值的HashMap对象
	 * @param sKeyName	需要进行取值的属性名称
	 * @return 该属性的值，需由调用方自行强制类型转换
	 */
	public static Object getObject(HashMap mapArray, String sKeyName){
		// Returns null both for a missing key and for a key mapped to null.
		return mapArray.get(sKeyName);
	}


}
