/*
 * Loads the Event configuration entry with the given name.
 */
package com.velvora.core.biz;

public class RSEvent extends RSObject{
	public RSEvent(String sName) throws Exception{
		loadConfig("Event",sName,"","");
	}
}
