/*
 * Loads the configuration entry of kind "Transition" named by sName.
 */
package com.velvora.core.biz;

public class RSTransition extends RSObject{

	public RSTransition(String sName) throws Exception{
		loadConfig("Transition",sName,"","");
	}
}
