/*
 * Loads the Flow configuration entry with the given name.
 */
package com.velvora.core.biz;

public class RSFlow extends RSObject{
	public RSFlow(String sName) throws Exception{
		loadConfig("Flow",sName,"","");
	}
}
