/*
 * Creates an RSObject with nothing loaded from the configuration.
 */
package com.velvora.core.biz;

public class RSSession extends RSObject  //宣告java類別
{
	public RSSession() throws Exception
	{
	}
}
