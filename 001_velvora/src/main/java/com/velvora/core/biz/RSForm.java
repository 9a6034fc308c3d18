/*
 * The one-argument constructor loads the form's table, then the Form element, then its Input
 * items. The two-argument constructor loads the named table and its Field items.
 */
package com.velvora.core.biz;

import org.dom4j.Element;

public class RSForm  extends RSObject{
	public RSForm(String sName) throws Exception{
		Element element=getElement("Form",sName,"","");
		loadConfig("Table",element.elementText("TableID"),"","");
		loadConfig("Form",element);
		loadItems("Input","","Form",sName);
	}
	
	public RSForm(String sObject,String sName) throws Exception{
		loadConfig("Table",sName,"","");
		loadItems("Field","","Table",sName);		
	}
}
