/*
 * The one-argument constructor loads the grid's table, then the Grid element, then its Column
 * items. The two-argument constructor loads the named table and its Field items.
 */
package com.velvora.core.biz;

import org.dom4j.Element;

public class RSGrid extends RSObject{
	public RSGrid(String sName) throws Exception{		
		Element element=getElement("Grid",sName,"","");
		loadConfig("Table",element.elementText("TableID"),"","");
		loadConfig("Grid",element);
		loadItems("Column","","Grid",sName);
	}	
	
	public RSGrid(String sObject,String sName) throws Exception{
		loadConfig("Table",sName,"","");
		loadItems("Field","","Table",sName);		
	}
}
