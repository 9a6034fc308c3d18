/*
 * Data holder for one input item: an ID plus string properties read with a fallback default.
 */
package com.velvora.web;

import java.util.Properties;

/**
 * 表单输入项：ID为字段名，属性(Value等)放在Propertys中
 */
public class Inputer {
	public String ID = "";
	public Properties Propertys = new Properties();

	public String getProperty(String property, String defaultvalue) {
		return Propertys.getProperty(property, defaultvalue);
	}
}
