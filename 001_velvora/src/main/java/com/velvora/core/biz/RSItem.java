/*
 * Loads the Item configuration entry with the given name.
 */
package com.velvora.core.biz;

public class RSItem extends RSObject{
	public RSItem(String sName) throws Exception{
		loadConfig("Item",sName,"","");
	}
}
