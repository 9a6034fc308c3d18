/*
 * Loads the Sheet element whose ID matches the given name.
 */
package com.velvora.core.biz;

public class RSSheet extends RSObject  //宣告java類別
{
	public RSSheet(String sName) throws Exception
	{
		loadConfig("Sheet",sName,"","");
	}
}
