/*
 * The constructor ignores its argument; callers such as RSTable run loadConfig afterwards.
 */
package com.velvora.core.biz;

public class RSRelation extends RSObject  //宣告java類別
{
	public RSRelation(String sName) throws Exception
	{
	}
}
