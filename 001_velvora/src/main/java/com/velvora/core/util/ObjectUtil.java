/*
 * Static pass-throughs to commons-lang ObjectUtils for a default value when the input is null, for
 * equality, hashing and identity strings, and for string conversion.
 */
package com.velvora.core.util;

import org.apache.commons.lang.ObjectUtils;

/**
 * <p>一些处理java对象的通用行为方法</p>
 * 
 * <p>这些方法使用的效果与org.apache.commons.lang.ObjectUtils类一致</p>
 * 
 */
public class ObjectUtil {

	private ObjectUtil(){
	}
	
	public static Object defaultIfNull(Object object, Object defaultValue){
		return ObjectUtils.defaultIfNull(object, defaultValue);
	}
	
	/**
	 * Two nulls count as equal and a null never equals a non-null; hashCode(null) below returns 0.
	 */
	public static boolean equals(Object object1, Object object2){
		return ObjectUtils.equals(object1, object2);
	}
	
	public static int hashCode(Object obj){
		return ObjectUtils.hashCode(obj);
	}
	
	/**
	 * Gives the class name, an @ and the hex identity hash, ignoring any overridden toString; null
	 * gives null.
	 */
	public static String identityToString(Object object){
		return ObjectUtils.identityToString(object);
	}
	
	public static StringBuffer appendIdentityToString(StringBuffer buffer, Object object){
		return ObjectUtils.appendIdentityToString(buffer, object);
	}
	
	/**
	 * toString(null) returns an empty string, while the two-argument form returns nullStr instead.
	 */
	public static String toString(Object obj){
		return ObjectUtils.toString(obj);
	}
	
	public static String toString(Object obj, String nullStr){
		return ObjectUtils.toString(obj, nullStr);
	}
	

}
