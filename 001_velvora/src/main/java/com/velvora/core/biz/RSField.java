/*
 * Loads the named Field configuration under its table, then the access settings for "Field".
 */
package com.velvora.core.biz;

public class RSField extends RSObject{
	public RSField(String sTable,String sName) throws Exception{
		loadConfig("Field",sName,"Table",sTable);
		loadAccess("Field");
	}
}
