/*
 * Loads the ShortCut element whose ID matches the given name.
 */
package com.velvora.core.biz;

public class RSShortCut extends RSObject  //宣告java類別
{
	public RSShortCut(String sName) throws Exception
	{
		loadConfig("ShortCut",sName,"","");
	}
}
