/*
 * Process-wide static store holding a Properties table for string settings and a Hashtable for
 * objects, each reached through static methods that pass it to CommonUtil helpers. The private
 * constructor leaves only the static members, so every caller shares the same two maps.
 */
package com.velvora.core.object;

import com.velvora.core.util.CommonUtil;

import java.util.Hashtable;
import java.util.Properties;

public class Environment{

	private Environment (){
	}	
	/**
	 * Shared by every caller in the process, so a value set in one place is seen by all others.
	 */
	public static Properties Propertys = new Properties();
	public static Hashtable Objects = new Hashtable();

	public static  String getProperty(String property,String defaultvalue) throws Exception{
		return CommonUtil.getValue(Propertys, property, defaultvalue);
	}
	public static void setProperty(String name,String value) throws Exception{
		CommonUtil.setValue(Propertys, name, value);
	}
	public static void setProperties(String[][] value) throws Exception{
		CommonUtil.setValues(Propertys, value);
	}
	public static void setProperties(String value) throws Exception{
		CommonUtil.setValues(Propertys, value);
	}
	public static void addProperties(Properties value) throws Exception{
		CommonUtil.addValues(Propertys, value);
	}
	public static void removeProperty(String sProperty) throws Exception{
		CommonUtil.removeValue(Propertys, sProperty);
	}
	public static  Object getObject(String property,Object defaultvalue) throws Exception{
		return CommonUtil.getObject(Objects, property, defaultvalue);
	}
	public static void setObject(String property,Object value) throws Exception{
		CommonUtil.setObject(Objects, property, value);
	}
	public static void removeObject(String sProperty) throws Exception{
		CommonUtil.removeObject(Objects, sProperty);
	}
}
