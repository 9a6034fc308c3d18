/*
 * Loads the Plan element whose ID matches the given name.
 */
package com.velvora.core.biz;

public class RSPlan extends RSObject  //宣告java類別
{
	public RSPlan(String sName) throws Exception
	{
		loadConfig("Plan",sName,"","");
	}
}
