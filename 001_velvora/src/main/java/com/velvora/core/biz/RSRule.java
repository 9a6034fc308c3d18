/*
 * Loads the Rule element whose ID matches the given name.
 */
package com.velvora.core.biz;

public class RSRule extends RSObject  //宣告java類別
{
	public RSRule(String sName) throws Exception
	{
		loadConfig("Rule",sName,"","");
	}
}
