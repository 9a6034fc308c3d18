/*
 * Holds process-wide settings in static tables: Propertys for string values and Objects for any
 * objects, shared by every caller in the JVM. Each read and write passes to a CommonUtil helper.
 * The private constructor means the class is used only through its static members.
 */
package com.velvora.core.object;

import com.velvora.core.util.CommonUtil;

import java.util.Hashtable;
import java.util.Properties;

public class Environment {
	/**
	 * Starts null, and nothing in this class sets it.
	 */
	public static String ContentRoot = null;
	public static Properties Propertys = new Properties();
	/**
	 * Hashtable locks each single call; a read followed by a write is not one atomic step.
	 */
	public static Hashtable Objects = new Hashtable();

	/**
	 * 获取环境变量
	 * 
	 * @param pKey
	 *            变量名称
	 * @param pDefault
	 *            默认值
	 * @return String 结果
	 * @throws Exception
	 */
	public static String getProperty(String pKey, String pDefault) throws Exception {
		return CommonUtil.getValue(Propertys, pKey, pDefault);
	}

	/**
	 * 设置环境变量
	 * 
	 * @param pKey
	 *            变量名称
	 * @param pValue
	 *            变量值
	 */
	public static void setProperty(String pKey, String pValue) throws Exception {
		CommonUtil.setValue(Propertys, pKey, pValue);
	}

	/**
	 * 批量设置环境变量
	 * 
	 * @param pKeyValues
	 *            二维数组，每个第二维数组分别为变量名称和变量值
	 */
	public static void setProperties(String[][] pKeyValues) throws Exception {
		CommonUtil.setValues(Propertys, pKeyValues);
	}

	/**
	 * The string is parsed by CommonUtil.setValues, unlike the array form, which takes the pairs
	 * ready-made.
	 */
	public static void setProperties(String pStr) throws Exception {
		CommonUtil.setValues(Propertys, pStr);
	}

	/**
	 * 添加环境变量值
	 * 
	 * @param pValues
	 *            环境变量集
	 */
	public static void addProperties(Properties pValues) throws Exception {
		CommonUtil.addValues(Propertys, pValues);
	}

	/**
	 * 删除环境变量
	 * 
	 * @param pName
	 *            环境变量名
	 */
	public static void removeProperty(String pName) throws Exception {
		CommonUtil.removeValue(Propertys, pName);
	}

	public static Object getObject(String pKey, Object pDefault) throws Exception {
		return CommonUtil.getObject(Objects, pKey, pDefault);
	}

	public static void setObject(String pKey, Object pValue) throws Exception {
		CommonUtil.setObject(Objects, pKey, pValue);
	}

	public static void removeObject(String pName) throws Exception {
		CommonUtil.removeObject(Objects, pName);
	}

	private Environment() {

	}
}
