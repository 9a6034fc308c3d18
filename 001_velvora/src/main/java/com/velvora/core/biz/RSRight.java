/*
 * Loads the Right element whose ID matches the given name.
 */
package com.velvora.core.biz;

public class RSRight extends RSObject  //宣告java類別
{
	public RSRight(String sName) throws Exception
	{
		loadConfig("Right",sName,"","");
	}

}
