/*
 * Loads the Search element whose ID matches the given name.
 */
package com.velvora.core.biz;

public class RSSearch extends RSObject  //宣告java類別
{
	public RSSearch(String sName) throws Exception
	{
		loadConfig("Search",sName,"","");
	}
}
