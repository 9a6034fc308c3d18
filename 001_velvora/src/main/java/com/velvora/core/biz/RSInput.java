/*
 * Finds the named Input inside the given Form, loads its field and table configuration, then
 * applies the Input element itself.
 */
package com.velvora.core.biz;

import org.dom4j.Element;

public class RSInput extends RSObject{
	public RSInput(String sForm,String sName) throws Exception{
		Element element=getElement("Input",sName,"Form",sForm);
		loadConfig("Field",element.elementText("FieldID"),"Table",element.elementText("TableID"));
		loadConfig("Input",element);
	}
}
