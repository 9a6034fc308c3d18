/*
 * Loads the Script element whose ID matches the given name.
 */
package com.velvora.core.biz;

public class RSScript extends RSObject  //宣告java類別
{
	public RSScript(String sName) throws Exception
	{
		loadConfig("Script",sName,"","");
	}
}
