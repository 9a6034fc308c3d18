/*
 * Loads the State element whose ID matches the given name.
 */
package com.velvora.core.biz;

public class RSState extends RSObject  //宣告java類別
{
	public RSState(String sName) throws Exception
	{
		loadConfig("State",sName,"","");
	}
}
