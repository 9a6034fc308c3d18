/*
 * Forwards each call unchanged to commons-lang ObjectUtils and returns its result, so callers get
 * null-safe object helpers through this class alone.
 */
package com.velvora.core.util;

import org.apache.commons.lang.ObjectUtils;

public class ObjectUtil {

	private ObjectUtil() {
	}

	/**
	 * @param object Object
	 * @param defaultValue defaultValue
	 * @return Object
	 * 获取默认值
	 */
	public static Object defaultIfNull(Object object, Object defaultValue) {
		// Returns object unless it is null, then defaultValue, which may itself be null.
		return ObjectUtils.defaultIfNull(object, defaultValue);
	}

	public static boolean equals(Object object1, Object object2) {
		// Two nulls compare equal; a null against a non-null is unequal.
		return ObjectUtils.equals(object1, object2);
	}

	public static int hashCode(Object object) {
		// A null object hashes to 0.
		return ObjectUtils.hashCode(object);
	}

	public static String identityToString(Object object) {
		return ObjectUtils.identityToString(object);
	}

	public static StringBuffer appendIdentityToString(StringBuffer buffer,
			Object object) {
		return ObjectUtils.appendIdentityToString(buffer, object);
	}

	public static String toString(Object object) {
		return ObjectUtils.toString(object);
	}

	public static String toString(Object object, String nullStr) {
		return ObjectUtils.toString(object, nullStr);
	}

}
