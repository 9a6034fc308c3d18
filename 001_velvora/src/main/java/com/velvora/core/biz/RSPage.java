/*
 * Loads the Page element whose ID matches the given name.
 */
package com.velvora.core.biz;

public class RSPage extends RSObject  //宣告java類別
{
	public RSPage(String sName) throws Exception
	{
		loadConfig("Page",sName,"","");
	}
}
