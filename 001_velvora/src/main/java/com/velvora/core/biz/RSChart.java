/*
 * Loads the Chart configuration entry with the given name through the inherited loader.
 */
package com.velvora.core.biz;

public class RSChart extends RSObject{
	public RSChart(String sName) throws Exception{
		loadConfig("Chart",sName,"","");
	}
}
