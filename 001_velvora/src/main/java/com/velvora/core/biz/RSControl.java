/*
 * Loads the Control configuration entry with the given name.
 */
package com.velvora.core.biz;

public class RSControl extends RSObject{
	public RSControl(String sName )throws Exception{
		loadConfig("Control",sName,"","");
	}
}
