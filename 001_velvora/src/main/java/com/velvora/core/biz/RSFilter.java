/*
 * Loads the Filter configuration entry with the given name.
 */
package com.velvora.core.biz;

public class RSFilter extends RSObject{
	public RSFilter(String sName) throws Exception{
		loadConfig("Filter",sName,"","");
	}
}
